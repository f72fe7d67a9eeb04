// Stand-in for Minecraft 1.20.1's SwordItem: only what this mod calls.
package net.minecraft.world.item;

public class SwordItem extends TieredItem {
    public SwordItem(Tier tier, int maxDamage) {
        super(tier, maxDamage);
    }
}
