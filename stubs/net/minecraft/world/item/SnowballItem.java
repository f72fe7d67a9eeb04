// Stand-in for Minecraft 1.20.1's SnowballItem: only what this mod calls.
package net.minecraft.world.item;

public class SnowballItem extends Item {
    public SnowballItem() {
        super(Rarity.COMMON, 0, false);
    }
}
