// Stand-in for Minecraft 1.20.1's EnderpearlItem: only what this mod calls.
package net.minecraft.world.item;

public class EnderpearlItem extends Item {
    public EnderpearlItem() {
        super(Rarity.COMMON, 0, false);
    }
}
