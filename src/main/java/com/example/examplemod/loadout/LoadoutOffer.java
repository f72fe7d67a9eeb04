package com.example.examplemod.loadout;

import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

/**
 * One player's eight offer slots, their claimed flags and the two game-time deadlines. A deadline
 * of 0 means that timer is not running, so a saved offer needs no separate flags for them.
 */
public class LoadoutOffer {
    private static final int SLOT_COUNT = 8;

    private final ItemStack[] stacks = new ItemStack[SLOT_COUNT];
    private final boolean[] claimed = new boolean[SLOT_COUNT];
    private long expiresAtGameTime;
    private long rerollAtGameTime;

    public LoadoutOffer() {
        Arrays.fill(stacks, ItemStack.f_41583_);
    }

    /**
     * Claimed slots keep their stacks, so an offer whose every slot is taken still counts as an
     * offer until it expires.
     */
    public boolean hasOffer() {
        for (ItemStack stack : stacks) {
            if (!stack.m_41619_()) {
                return true;
            }
        }
        return false;
    }

    public boolean anyClaimed() {
        for (boolean slotClaimed : claimed) {
            if (slotClaimed) {
                return true;
            }
        }
        return false;
    }

    public boolean hasClaimTimer() {
        return expiresAtGameTime > 0L;
    }

    public boolean hasUntouchedOfferTimer() {
        return rerollAtGameTime > 0L;
    }

    public ItemStack getStack(int slot) {
        return stacks[slot];
    }

    public void setStack(int slot, ItemStack stack) {
        stacks[slot] = stack;
    }

    public boolean isClaimed(int slot) {
        return claimed[slot];
    }

    public void setClaimed(int slot, boolean value) {
        claimed[slot] = value;
    }

    public long getExpiresAtGameTime() {
        return expiresAtGameTime;
    }

    public void setExpiresAtGameTime(long expiresAtGameTime) {
        this.expiresAtGameTime = expiresAtGameTime;
    }

    public long getRerollAtGameTime() {
        return rerollAtGameTime;
    }

    public void setRerollAtGameTime(long rerollAtGameTime) {
        this.rerollAtGameTime = rerollAtGameTime;
    }

    /**
     * Every slot is written, empty ones too, so the list index is the slot index when it is read
     * back.
     */
    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        ListTag slots = new ListTag();
        for (int index = 0; index < SLOT_COUNT; index++) {
            CompoundTag slot = new CompoundTag();
            slot.m_128365_("stack", stacks[index].m_41739_(new CompoundTag()));
            slot.m_128379_("claimed", claimed[index]);
            slots.add(slot);
        }
        tag.m_128365_("slots", slots);
        tag.m_128356_("expiresAt", expiresAtGameTime);
        tag.m_128356_("rerollAt", rerollAtGameTime);
        return tag;
    }

    /**
     * Missing slots stay empty and unclaimed. A stack whose item is no longer registered reads back
     * as f_41583_.
     */
    public static LoadoutOffer fromTag(CompoundTag tag) {
        LoadoutOffer offer = new LoadoutOffer();
        // 10 = compound tag type
        ListTag slots = tag.m_128437_("slots", 10);
        for (int index = 0; index < Math.min(SLOT_COUNT, slots.size()); index++) {
            CompoundTag slot = slots.m_128728_(index);
            offer.stacks[index] = ItemStack.m_41712_(slot.m_128469_("stack"));
            offer.claimed[index] = slot.m_128471_("claimed");
        }
        offer.expiresAtGameTime = tag.m_128454_("expiresAt");
        offer.rerollAtGameTime = tag.m_128454_("rerollAt");
        return offer;
    }
}
