// Stand-in for Minecraft 1.20.1's TridentItem: only what this mod calls.
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(int maxDamage) {
        super(Rarity.COMMON, maxDamage, false);
    }
}
