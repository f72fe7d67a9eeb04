// Stand-in for Minecraft 1.20.1's PotionItem: only what this mod calls.
package net.minecraft.world.item;

public class PotionItem extends Item {
    public PotionItem() {
        super(Rarity.COMMON, 0, false);
    }
}
