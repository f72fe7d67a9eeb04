// Stand-in for Minecraft 1.20.1's AxeItem: only what this mod calls.
package net.minecraft.world.item;

public class AxeItem extends TieredItem {
    public AxeItem(Tier tier, int maxDamage) {
        super(tier, maxDamage);
    }
}
