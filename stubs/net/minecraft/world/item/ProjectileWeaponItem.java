// Stand-in for Minecraft 1.20.1's ProjectileWeaponItem: only what this mod calls.
package net.minecraft.world.item;

public class ProjectileWeaponItem extends Item {
    public ProjectileWeaponItem(int maxDamage) {
        super(Rarity.COMMON, maxDamage, false);
    }
}
