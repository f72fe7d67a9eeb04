// Stand-in for Minecraft 1.20.1's SplashPotionItem: only what this mod calls.
package net.minecraft.world.item;

public class SplashPotionItem extends PotionItem {
}
