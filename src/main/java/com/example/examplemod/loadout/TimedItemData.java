package com.example.examplemod.loadout;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/**
 * Marks a claimed stack with the game time at which it leaves the inventory. The mark travels in
 * the stack's own tag, so it stays with the item wherever the player moves it.
 */
public final class TimedItemData {
    private static final String EXPIRES_AT_TAG = "useallitems_expires_at";
    private static final String DURATION_TAG = "useallitems_duration_ticks";

    private TimedItemData() {
    }

    public static void mark(ItemStack stack, long expiresAtGameTime, int durationTicks) {
        CompoundTag tag = stack.m_41784_();
        tag.m_128356_(EXPIRES_AT_TAG, expiresAtGameTime);
        tag.m_128405_(DURATION_TAG, durationTicks);
    }

    /**
     * m_41783_ is used instead of m_41784_ so that checking a stack never gives it a tag.
     */
    public static boolean isTimed(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // 4 = long tag type
        return tag != null && tag.m_128425_(EXPIRES_AT_TAG, 4);
    }

    public static long expiresAt(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? 0L : tag.m_128454_(EXPIRES_AT_TAG);
    }
}
