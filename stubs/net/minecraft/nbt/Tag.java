// Stand-in for Minecraft 1.20.1's Tag: only what this mod calls.
package net.minecraft.nbt;

public interface Tag {
    /** getId: 1 byte, 3 int, 4 long, 8 string, 9 list, 10 compound */
    byte m_7060_();

    /** getAsString */
    String m_7916_();

    /** A deep copy, so a copied ItemStack does not share its tag. */
    Tag copy();
}
