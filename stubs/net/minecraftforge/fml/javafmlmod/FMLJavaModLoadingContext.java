// Stand-in for Forge 47's FMLJavaModLoadingContext: handed to the mod's constructor, empty here.
package net.minecraftforge.fml.javafmlmod;

public class FMLJavaModLoadingContext {
}
