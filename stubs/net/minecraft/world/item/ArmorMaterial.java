// Stand-in for Minecraft 1.20.1's ArmorMaterial: only what this mod calls.
package net.minecraft.world.item;

public interface ArmorMaterial {
    /** getName */
    String m_6082_();
}
