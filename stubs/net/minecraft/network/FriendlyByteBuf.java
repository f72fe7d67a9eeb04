// Stand-in for Minecraft 1.20.1's FriendlyByteBuf: a first-in-first-out queue of values.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.world.item.ItemStack;

public class FriendlyByteBuf {
    private final Queue<Object> values = new ArrayDeque<>();

    /** writeItem */
    public void m_130055_(ItemStack stack) {
        values.add(stack.m_41777_());
    }

    /** readItem */
    public ItemStack m_130267_() {
        return (ItemStack) values.remove();
    }

    /** writeVarInt */
    public void m_130130_(int value) {
        values.add(value);
    }

    /** readVarInt */
    public int m_130242_() {
        // A mismatched read throws ClassCastException here; the game's buffer would misread bytes
        // instead.
        return (Integer) values.remove();
    }

    public void writeBoolean(boolean value) {
        values.add(value);
    }

    public boolean readBoolean() {
        return (Boolean) values.remove();
    }
}
