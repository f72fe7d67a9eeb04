// Stand-in for Minecraft 1.20.1's byte, int and long tags (ids 1, 3 and 4): only what this mod calls.
package net.minecraft.nbt;

public final class NumericTag implements Tag {
    private final byte id;
    final long value;

    NumericTag(byte id, long value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public byte m_7060_() {
        return id;
    }

    @Override
    public String m_7916_() {
        return value + (id == 1 ? "b" : id == 4 ? "L" : "");
    }

    @Override
    public Tag copy() {
        return this;
    }
}
