package com.example.examplemod.network.packet;

import com.example.examplemod.client.ClientOfferState;
import com.example.examplemod.loadout.LoadoutOffer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client copy of the offer. Timers are sent as ticks remaining rather than game times,
 * because ClientOfferState counts them down on its own between syncs.
 */
public class OfferSyncS2CPacket {
    private static final int SLOT_COUNT = 8;

    private final List<ItemStack> stacks;
    private final boolean[] claimed;
    private final int itemRemaining;
    private final int itemDuration;
    private final int offerRerollRemaining;
    private final int refreshCost;

    public OfferSyncS2CPacket(List<ItemStack> stacks, boolean[] claimed, int itemRemaining, int itemDuration,
                              int offerRerollRemaining, int refreshCost) {
        this.stacks = stacks;
        this.claimed = claimed;
        this.itemRemaining = itemRemaining;
        this.itemDuration = itemDuration;
        this.offerRerollRemaining = offerRerollRemaining;
        this.refreshCost = refreshCost;
    }

    public static OfferSyncS2CPacket fromOffer(LoadoutOffer offer, int itemRemaining, int itemDuration,
                                               int offerRerollRemaining, int refreshCost) {
        List<ItemStack> stacks = new ArrayList<>(SLOT_COUNT);
        boolean[] claimed = new boolean[SLOT_COUNT];
        for (int slot = 0; slot < SLOT_COUNT; slot++) {
            stacks.add(offer.getStack(slot));
            claimed[slot] = offer.isClaimed(slot);
        }
        return new OfferSyncS2CPacket(stacks, claimed, itemRemaining, itemDuration, offerRerollRemaining, refreshCost);
    }

    /**
     * The slot count is fixed, so it is not written. decode reads the values in this same order.
     */
    public void encode(FriendlyByteBuf buffer) {
        for (int slot = 0; slot < SLOT_COUNT; slot++) {
            buffer.m_130055_(stacks.get(slot));
            buffer.writeBoolean(claimed[slot]);
        }
        buffer.m_130130_(itemRemaining);
        buffer.m_130130_(itemDuration);
        buffer.m_130130_(offerRerollRemaining);
        buffer.m_130130_(refreshCost);
    }

    public static OfferSyncS2CPacket decode(FriendlyByteBuf buffer) {
        List<ItemStack> stacks = new ArrayList<>(SLOT_COUNT);
        boolean[] claimed = new boolean[SLOT_COUNT];
        for (int slot = 0; slot < SLOT_COUNT; slot++) {
            stacks.add(buffer.m_130267_());
            claimed[slot] = buffer.readBoolean();
        }
        return new OfferSyncS2CPacket(stacks, claimed, buffer.m_130242_(), buffer.m_130242_(), buffer.m_130242_(),
                buffer.m_130242_());
    }

    /**
     * The client state is changed on the main thread through enqueueWork, not on the network
     * thread that calls this.
     */
    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> ClientOfferState.apply(stacks, claimed, itemRemaining, itemDuration,
                offerRerollRemaining, refreshCost));
        context.setPacketHandled(true);
    }
}
