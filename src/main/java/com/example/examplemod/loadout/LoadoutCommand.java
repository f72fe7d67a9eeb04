/*
 * Registers the /useallitems command tree: the bare command lists the player's offer, while "claim
 * <slot>" and "refresh" call into LoadoutManager and turn its boolean answer into a command result
 * of 1 or 0. The listing gets its offer from LoadoutManager.ensureOffer, prints the eight slots,
 * then prints a single line for whichever timer matches the claimed flags. Every line goes to the
 * calling player as gold chat with a "useallitems: " prefix.
 */
package com.example.examplemod.loadout;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * /useallitems for any player. Slot numbers are typed 1 to 8 and passed on as 0 to 7. The slot
 * argument has no range of its own, so LoadoutManager.claim gives the out-of-range message.
 */
public class LoadoutCommand {
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // "useallitems claim" with no slot has no executes of its own, so it fails as a syntax
        // error instead of reaching LoadoutManager.
        event.getDispatcher().register(
                Commands.m_82127_("useallitems")
                        .executes(context -> show(context.getSource().m_81375_()))
                        .then(Commands.m_82127_("claim")
                                .then(Commands.m_82129_("slot", IntegerArgumentType.integer())
                                        .executes(context -> LoadoutManager.claim(
                                                context.getSource().m_81375_(),
                                                IntegerArgumentType.getInteger(context, "slot") - 1
                                        ) ? 1 : 0)))
                        .then(Commands.m_82127_("refresh")
                                .executes(context -> LoadoutManager.refresh(context.getSource().m_81375_()) ? 1 : 0))
        );
    }

    /**
     * Only one timer runs at a time: the claimed items' expiry once a slot is taken, else the
     * untouched-offer reroll.
     */
    private static int show(ServerPlayer player) {
        LoadoutOffer offer = LoadoutManager.ensureOffer(player);
        for (int slot = 0; slot < 8; slot++) {
            ItemStack stack = offer.getStack(slot);
            String itemId = stack.m_41619_() ? "empty" : String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
            send(player, "slot " + (slot + 1) + ": " + itemId + (offer.isClaimed(slot) ? " (claimed)" : ""));
        }

        if (offer.anyClaimed()) {
            // Ticks are divided by 20 with integer division, so 47900 remaining ticks print as
            // 2395 seconds and anything under 20 prints as 0.
            send(player, "claimed items expire in " + LoadoutManager.getRemainingTicks(player) / 20 + " seconds.");
        } else {
            send(player, "offer rerolls in " + LoadoutManager.getUntouchedOfferRerollRemainingTicks(player) / 20 + " seconds.");
        }
        return 1;
    }

    private static void send(ServerPlayer player, String text) {
        player.m_213846_(Component.m_237113_("useallitems: " + text).m_130940_(ChatFormatting.GOLD));
    }
}
