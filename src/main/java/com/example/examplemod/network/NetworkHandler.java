package com.example.examplemod.network;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.network.packet.OfferSyncS2CPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's one channel. Both sides must run the same protocol version, so a client with another
 * build of the mod is refused at login instead of misreading packets.
 */
public final class NetworkHandler {
    private static final String PROTOCOL_VERSION = "1";
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(ExampleMod.MODID, "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    private NetworkHandler() {
    }

    /**
     * Message ids are the order of registration here, so new packets are added after the existing
     * ones.
     */
    public static void register() {
        CHANNEL.registerMessage(0, OfferSyncS2CPacket.class, OfferSyncS2CPacket::encode, OfferSyncS2CPacket::decode,
                OfferSyncS2CPacket::handle);
    }

    public static void sendTo(ServerPlayer player, OfferSyncS2CPacket packet) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }
}
