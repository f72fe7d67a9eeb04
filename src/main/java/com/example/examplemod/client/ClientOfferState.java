/*
 * Client-side copy of the eight offer slots, their claimed flags, two countdowns and the refresh
 * cost. apply overwrites all of it at once from supplied values. onClientTick then counts both
 * timers down locally, once per tick, until the next apply. The getters and predicates read this
 * shared static state.
 */
package com.example.examplemod.client;

import java.util.List;

import com.example.examplemod.ExampleMod;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = ExampleMod.MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ClientOfferState {
    private static final int SLOT_COUNT = 8;
    /**
     * Fixed at eight entries; getStack and isClaimed do no bounds check, so slot must be 0..7.
     */
    private static final ItemStack[] STACKS = new ItemStack[SLOT_COUNT];
    private static final boolean[] CLAIMED = new boolean[SLOT_COUNT];

    private static int itemRemainingTicks;
    /**
     * Starts at 1 so getItemRemainingRatio never divides by zero before the first apply.
     */
    private static int itemDurationTicks = 1;
    private static int offerRerollRemainingTicks;
    private static int refreshLevelCost = 20;

    static {
        for (int index = 0; index < STACKS.length; index++) {
            STACKS[index] = ItemStack.f_41583_;
        }
    }

    public static void apply(List<ItemStack> stacks, boolean[] claimed, int itemRemaining, int itemDuration,
                             int offerRerollRemaining, int refreshCost) {
        for (int index = 0; index < SLOT_COUNT; index++) {
            // A shorter list pads the remaining slots with ItemStack.f_41583_, and entries past
            // eight are ignored.
            STACKS[index] = index < stacks.size() ? stacks.get(index) : ItemStack.f_41583_;
            CLAIMED[index] = index < claimed.length && claimed[index];
        }

        itemRemainingTicks = Math.max(0, itemRemaining);
        // Kept at least 1 for the same division in getItemRemainingRatio.
        itemDurationTicks = Math.max(1, itemDuration);
        offerRerollRemainingTicks = Math.max(0, offerRerollRemaining);
        refreshLevelCost = Math.max(0, refreshCost);
    }

    public static ItemStack getStack(int slot) {
        return STACKS[slot];
    }

    public static boolean isClaimed(int slot) {
        return CLAIMED[slot];
    }

    public static int getItemRemainingTicks() {
        return itemRemainingTicks;
    }

    public static float getItemRemainingRatio() {
        if (!hasItemTimer()) {
            return 0.0F;
        }

        // Example: 12000 remaining of 48000 gives 0.25; remaining above duration is clamped to 1.
        return Math.max(0.0F, Math.min(1.0F, (float) itemRemainingTicks / itemDurationTicks));
    }

    public static int getRefreshLevelCost() {
        return refreshLevelCost;
    }

    public static int getOfferRerollRemainingTicks() {
        return offerRerollRemainingTicks;
    }

    public static boolean hasUntouchedOfferTimer() {
        return offerRerollRemainingTicks > 0;
    }

    public static boolean hasItemTimer() {
        return itemRemainingTicks > 0;
    }

    public static boolean hasOfferData() {
        for (ItemStack stack : STACKS) {
            if (!stack.m_41619_()) {
                return true;
            }
        }

        // Still true when every stack fails this check but some slot is claimed.
        return anyClaimed();
    }

    public static boolean anyClaimed() {
        for (boolean claimed : CLAIMED) {
            if (claimed) {
                return true;
            }
        }

        return false;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // ClientTickEvent fires in both START and END phases, so checking the phase keeps each
        // countdown at one decrement per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // Stops at zero instead of going negative, so hasItemTimer turns false exactly when the
        // countdown ends.
        if (itemRemainingTicks > 0) {
            itemRemainingTicks--;
        }
        if (offerRerollRemainingTicks > 0) {
            offerRerollRemainingTicks--;
        }
    }
}
