// Stand-in for Minecraft 1.20.1's BucketItem: only what this mod calls.
package net.minecraft.world.item;

public class BucketItem extends Item {
    public BucketItem() {
        super(Rarity.COMMON, 0, false);
    }
}
