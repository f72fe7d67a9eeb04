// Stand-in for Minecraft 1.20.1's CrossbowItem: only what this mod calls.
package net.minecraft.world.item;

public class CrossbowItem extends ProjectileWeaponItem {
    public CrossbowItem(int maxDamage) {
        super(maxDamage);
    }
}
