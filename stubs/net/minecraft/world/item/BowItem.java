// Stand-in for Minecraft 1.20.1's BowItem: only what this mod calls.
package net.minecraft.world.item;

public class BowItem extends ProjectileWeaponItem {
    public BowItem(int maxDamage) {
        super(maxDamage);
    }
}
