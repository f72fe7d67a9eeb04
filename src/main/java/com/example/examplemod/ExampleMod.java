/*
 * Entry point of the mod. Its constructor loads the config before registering networking and
 * putting the static handlers of LoadoutManager and LoadoutCommand on the Forge event bus.
 */
package com.example.examplemod;

import com.example.examplemod.loadout.LoadoutCommand;
import com.example.examplemod.loadout.LoadoutManager;
import com.example.examplemod.network.NetworkHandler;
import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(ExampleMod.MODID)
public class ExampleMod {
    public static final String MODID = "useallitems";
    public static final Logger LOGGER = LogUtils.getLogger();

    public ExampleMod(FMLJavaModLoadingContext context) {
        // Runs first, so Config's fields hold file values before any handler registered below can
        // read them.
        Config.loadOrCreate();
        NetworkHandler.register();
        MinecraftForge.EVENT_BUS.register(LoadoutManager.class);
        MinecraftForge.EVENT_BUS.register(LoadoutCommand.class);
    }
}
