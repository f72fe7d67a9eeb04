// Stand-in for Minecraft 1.20.1's Item: only what this mod calls.
package net.minecraft.world.item;

public class Item {
    final Rarity rarity;
    final int maxDamage;
    final boolean food;

    public Item(Rarity rarity, int maxDamage, boolean food) {
        this.rarity = rarity;
        this.maxDamage = maxDamage;
        this.food = food;
    }
}
