/*
 * Base class for the mod's tests: each test gets a fresh temporary game folder, dispatcher, level
 * and player, calls start to construct the mod and log the player in, then steps the game with
 * run, tick and chat. offer and offerIds read the player's current offer through
 * LoadoutManager.getOffer, so checks see the server's state directly.
 */
package com.example.examplemod;

import com.example.examplemod.client.ClientOfferState;
import com.example.examplemod.loadout.LoadoutManager;
import com.example.examplemod.loadout.LoadoutOffer;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the mod in a fresh game folder as the game does, and plays the game's part for one player.
 */
abstract class ModTest {
    @TempDir
    Path gameDir;
    final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    final Level level = new Level();
    final ServerPlayer player = new ServerPlayer(level);

    /** With no lines, no config file is written first, so the mod writes its default. */
    void start(String... configLines) throws IOException {
        // Config lines are written before forge.gameDir is set and the mod constructed, so the mod
        // finds them on its first load.
        if (configLines.length > 0) {
            writeConfig(configLines);
        }
        System.setProperty("forge.gameDir", gameDir.toString());
        // The mod and ClientOfferState are on the bus before the command and login events are
        // posted, so their handlers receive both.
        new ExampleMod(new FMLJavaModLoadingContext());
        MinecraftForge.EVENT_BUS.register(ClientOfferState.class);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    void writeConfig(String... lines) throws IOException {
        Files.createDirectories(gameDir.resolve("config"));
        Files.write(gameDir.resolve("config/useallitems.txt"), List.of(lines));
    }

    int run(String command) throws CommandSyntaxException {
        // Returns the command's own result, 1 or 0 for /useallitems; a syntax error propagates to
        // the test.
        return dispatcher.execute(command, player.m_20203_());
    }

    /** The chat lines since the last call. */
    List<String> chat() {
        // The lines are copied into a new list before player.chat is cleared.
        List<String> lines = new ArrayList<>(player.chat.stream().map(Component::getString).toList());
        player.chat.clear();
        return lines;
    }

    void tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            // Each tick raises the game time by one before the END player tick; the END client
            // tick then counts the client copy down.
            level.setGameTime(level.m_46467_() + 1);
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
    }

    LoadoutOffer offer() {
        return LoadoutManager.getOffer(player);
    }

    List<String> offerIds() {
        List<String> ids = new ArrayList<>();
        for (int slot = 0; slot < 8; slot++) {
            ids.add(id(offer().getStack(slot)));
        }
        return ids;
    }

    static String id(ItemStack stack) {
        // Empty stacks read as "empty", matching the listing printed by /useallitems.
        return stack.m_41619_() ? "empty" : String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
    }
}
