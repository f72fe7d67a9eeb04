// Stand-in for Minecraft 1.20.1's Tier: only what this mod calls.
package net.minecraft.world.item;

public interface Tier {
    /** getLevel */
    int m_6604_();
}
