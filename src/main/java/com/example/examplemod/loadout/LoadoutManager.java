/*
 * Gives each server player a persisted offer of eight item stacks (four armor pieces, one weapon,
 * two usables and a bonus) that they can claim one slot at a time, and keeps the client in step
 * after each change. Offers are built from item pools cached from the item registry, weighted by a
 * rarity number, with every item the player ever claimed left out. The offer and the claimed-item
 * history both live in the player's persistent data and are read and written again on each call
 * rather than held in memory. An untouched offer rerolls when its reroll time passes. The first
 * claim switches it to a shared expiry time, after which the tick handler rerolls it and a
 * periodic scan removes timed items whose expiry has passed.
 */
package com.example.examplemod.loadout;

import com.example.examplemod.Config;
import com.example.examplemod.ExampleMod;
import com.example.examplemod.network.NetworkHandler;
import com.example.examplemod.network.packet.OfferSyncS2CPacket;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.EnderpearlItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SnowballItem;
import net.minecraft.world.item.SplashPotionItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.TridentItem;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.yanbwe.raritycore.api.RarityCoreAPI;

public class LoadoutManager {
    /**
     * Key of the compound in the player's persistent data that holds the serialized LoadoutOffer;
     * getOffer and saveOffer both use it.
     */
    private static final String ROOT_TAG = "useallitems_offer";
    /**
     * Key of a string list of item ids the player has ever claimed; it only grows, and every pool
     * filter reads it.
     */
    private static final String CLAIMED_ITEMS_TAG = "useallitems_claimed_items";
    /**
     * With the check in onPlayerTick, the inventory scan runs only on ticks where now is a
     * multiple of 20, so once per 20 ticks rather than on every tick.
     */
    private static final int EXPIRED_SCAN_INTERVAL_TICKS = 20;
    /**
     * Shared across all players and rebuilt by getPools only when the config hash no longer
     * matches cachedPoolConfigHash.
     */
    private static ItemPools cachedPools;
    /**
     * Starts at Integer.MIN_VALUE, and cachedPools starts null, so the first getPools call always
     * builds the pools.
     */
    private static int cachedPoolConfigHash = Integer.MIN_VALUE;

    /**
     * On login, creates or repairs the player's offer through ensureOffer and sends it with its
     * timers, so a client that has just joined starts with current data.
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            LoadoutOffer offer = ensureOffer(player);
            syncToClient(player, offer);
        }
    }

    /**
     * Runs every server player tick in the END phase; it rerolls an untouched offer whose reroll
     * time has passed, rerolls a claimed offer once its shared expiry passes, and every 20 ticks
     * clears expired timed items from the inventory.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_() || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        LoadoutOffer offer = ensureOffer(player);
        long now = player.m_9236_().m_46467_();
        // Only one of the two timers can fire on a tick. rollNewOffer sets expiresAt to 0, and
        // claim sets rerollAt to 0, so an offer is in the untouched phase or the claim phase but
        // not both. If the untouched roll fails, rerollAt stays at or below now, and the roll is
        // tried again on each later tick.
        if (offer.hasUntouchedOfferTimer() && offer.getRerollAtGameTime() <= now) {
            rollNewOffer(player, false);
        } else if (offer.hasClaimTimer() && offer.getExpiresAtGameTime() <= now) {
            // A failed roll is retried on the next tick without telling the player it was rerolled.
            if (isNewOffer(player, rollNewOffer(player, false))) {
                player.m_213846_(
                        Component.m_237113_("useallitems: offer expired and rerolled.")
                                .m_130940_(ChatFormatting.GOLD)
                );
            }
        }

        // Example: with now = 1240 the scan runs (1240 % 20 == 0); with now = 1241 it is skipped
        // until 1260.
        if (now % EXPIRED_SCAN_INTERVAL_TICKS == 0L) {
            clearExpiredTimedItems(player, now);
        }
    }

    /**
     * Returns the stored offer, rolling a fresh one when none exists. If rolling fails, that is an
     * empty LoadoutOffer that is saved and synced, so callers always get a non-null offer. An
     * offer with no claims whose rerollAt is 0 or less gets a new untouched window starting now
     * and is saved at once.
     */
    public static LoadoutOffer ensureOffer(ServerPlayer player) {
        LoadoutOffer offer = getOffer(player);
        if (!offer.hasOffer()) {
            offer = rollNewOffer(player, false);
        } else if (!offer.anyClaimed() && offer.getRerollAtGameTime() <= 0L) {
            offer.setRerollAtGameTime(player.m_9236_().m_46467_() + Config.unclaimedOfferTicks);
            saveOffer(player, offer);
        }
        return offer;
    }

    /**
     * Reads only; a player with no stored compound gets a new, unsaved LoadoutOffer, so nothing
     * persists until saveOffer runs.
     */
    public static LoadoutOffer getOffer(ServerPlayer player) {
        CompoundTag root = player.getPersistentData();
        // 10 = compound tag type
        if (!root.m_128425_(ROOT_TAG, 10)) {
            return new LoadoutOffer();
        }
        return LoadoutOffer.fromTag(root.m_128469_(ROOT_TAG));
    }

    /**
     * Overwrites the whole stored compound with the offer's current state. Every mutation in this
     * class must end with this call or the change is lost.
     */
    private static void saveOffer(ServerPlayer player, LoadoutOffer offer) {
        player.getPersistentData().m_128365_(ROOT_TAG, offer.toTag());
    }

    /**
     * Builds a fresh mutable set on each call from the stored string list, skipping any entry that
     * m_135820_ turns into null. Callers may add to it without touching the stored data.
     */
    private static Set<ResourceLocation> getClaimedItemIds(ServerPlayer player) {
        // 8 = string tag type
        ListTag tag = player.getPersistentData().m_128437_(CLAIMED_ITEMS_TAG, 8);
        Set<ResourceLocation> claimedItemIds = new HashSet<>(tag.size());
        for (Tag entry : tag) {
            ResourceLocation id = ResourceLocation.m_135820_(entry.m_7916_());
            if (id != null) {
                claimedItemIds.add(id);
            }
        }
        return claimedItemIds;
    }

    /**
     * Adds one item id to the permanent claimed history. An item with no registry key, or one
     * already recorded, leaves the stored list untouched. Otherwise the list is rebuilt from the
     * set, so saved order follows HashSet iteration, not claim order.
     */
    private static void rememberClaimedItem(ServerPlayer player, Item item) {
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(item);
        if (itemId == null) {
            return;
        }
        Set<ResourceLocation> claimedItemIds = getClaimedItemIds(player);
        if (!claimedItemIds.add(itemId)) {
            return;
        }

        ListTag savedIds = new ListTag();
        for (ResourceLocation claimedItemId : claimedItemIds) {
            savedIds.add(StringTag.m_129297_(claimedItemId.toString()));
        }
        player.getPersistentData().m_128365_(CLAIMED_ITEMS_TAG, savedIds);
    }

    /**
     * The public form resolves the offer through ensureOffer first, so it may roll and save a new
     * offer before sending.
     */
    public static void syncToClient(ServerPlayer player) {
        syncToClient(player, ensureOffer(player));
    }

    /**
     * Packs the offer with both remaining-tick counts and the current Config durations and cost
     * into one packet; it never writes player data itself.
     */
    private static void syncToClient(ServerPlayer player, LoadoutOffer offer) {
        int itemRemaining = getRemainingTicks(player, offer);
        int offerRerollRemaining = getUntouchedOfferRerollRemainingTicks(player, offer);
        NetworkHandler.sendTo(
                player,
                OfferSyncS2CPacket.fromOffer(
                        offer,
                        itemRemaining,
                        Config.offerDurationTicks,
                        offerRerollRemaining,
                        Config.refreshLevelCost
                )
        );
    }

    public static int getRemainingTicks(ServerPlayer player) {
        return getRemainingTicks(player, ensureOffer(player));
    }

    /**
     * Example: expiresAt 5000 and now 4800 give 200; at now 5200 the difference of -200 is clamped
     * to 0, so callers never see a negative count.
     */
    private static int getRemainingTicks(ServerPlayer player, LoadoutOffer offer) {
        if (!offer.hasClaimTimer()) {
            return 0;
        }
        return (int) Math.max(0L, offer.getExpiresAtGameTime() - player.m_9236_().m_46467_());
    }

    public static int getUntouchedOfferRerollRemainingTicks(ServerPlayer player) {
        return getUntouchedOfferRerollRemainingTicks(player, ensureOffer(player));
    }

    /**
     * Same clamp as getRemainingTicks but against rerollAt, and 0 whenever the offer is no longer
     * in its untouched phase.
     */
    private static int getUntouchedOfferRerollRemainingTicks(ServerPlayer player, LoadoutOffer offer) {
        if (!offer.hasUntouchedOfferTimer()) {
            return 0;
        }
        return (int) Math.max(0L, offer.getRerollAtGameTime() - player.m_9236_().m_46467_());
    }

    /**
     * Builds a new offer from the pools and replaces the stored one. The first eight generated
     * stacks fill slots 0 to 7, with every slot unclaimed, no claim timer and a reroll window of
     * Config.unclaimedOfferTicks from now. When generation fails, the stored offer is kept and the
     * player is told only if announceFailure is set.
     */
    public static LoadoutOffer rollNewOffer(ServerPlayer player, boolean announceFailure) {
        GeneratedOffer generated = generateOffer(player);
        if (generated == null) {
            if (announceFailure) {
                player.m_213846_(
                        Component.m_237113_("useallitems: could not build offer from the remaining item pool. Check config or claimed-item history.")
                                .m_130940_(ChatFormatting.RED)
                );
            }
            // The kept offer is saved and synced again, and the result is returned as is, so a
            // caller cannot tell failure from success by the return value alone; isNewOffer covers
            // that.
            LoadoutOffer current = getOffer(player);
            if (!current.hasOffer()) {
                current = new LoadoutOffer();
            }
            saveOffer(player, current);
            syncToClient(player, current);
            return current;
        }

        LoadoutOffer offer = new LoadoutOffer();
        for (int index = 0; index < 8; index++) {
            offer.setStack(index, generated.stacks().get(index));
            offer.setClaimed(index, false);
        }
        offer.setExpiresAtGameTime(0L);
        offer.setRerollAtGameTime(player.m_9236_().m_46467_() + Config.unclaimedOfferTicks);
        saveOffer(player, offer);
        syncToClient(player, offer);
        return offer;
    }

    /**
     * rollNewOffer returns the kept offer when generation fails, so its callers tell a new offer by
     * the untouched-offer window it starts from now.
     */
    private static boolean isNewOffer(ServerPlayer player, LoadoutOffer offer) {
        // Example: at now = 1000 with unclaimedOfferTicks = 6000, an offer rolled on this tick has
        // rerollAt 7000 and passes. A kept offer only passes if its reroll time happens to equal
        // that same value.
        return offer.getRerollAtGameTime() == player.m_9236_().m_46467_() + Config.unclaimedOfferTicks;
    }

    /**
     * Returns true only when a new offer was rolled. The path whose message says Creative mode
     * skips the claim lock and the level cost. Every other path needs an untouched offer and at
     * least Config.refreshLevelCost in f_36078_.
     */
    public static boolean refresh(ServerPlayer player) {
        if (player.m_7500_()) {
            // A failed roll has already said so in red.
            if (!isNewOffer(player, rollNewOffer(player, true))) {
                return false;
            }
            player.m_213846_(
                    Component.m_237113_("useallitems: offer refreshed (Creative mode, no level cost).")
                            .m_130940_(ChatFormatting.GREEN)
            );
            return true;
        }

        LoadoutOffer offer = ensureOffer(player);
        // Once any slot is claimed, refresh is refused until the expiry reroll in onPlayerTick
        // replaces the offer.
        if (offer.anyClaimed()) {
            player.m_213846_(
                    Component.m_237113_("useallitems: you already took an item, refresh is locked until a new offer.")
                            .m_130940_(ChatFormatting.RED)
            );
            return false;
        }

        if (player.f_36078_ < Config.refreshLevelCost) {
            player.m_213846_(
                    Component.m_237113_("useallitems: not enough levels. Need " + Config.refreshLevelCost + " levels.")
                            .m_130940_(ChatFormatting.RED)
            );
            return false;
        }

        // The levels are taken only once the new offer stands.
        if (!isNewOffer(player, rollNewOffer(player, true))) {
            return false;
        }
        // This runs after the roll succeeded; a failed roll returns before it, so the cost is
        // never taken for an unchanged offer.
        player.m_6749_(-Config.refreshLevelCost);
        player.m_213846_(
                Component.m_237113_("useallitems: offer refreshed for " + Config.refreshLevelCost + " levels.")
                        .m_130940_(ChatFormatting.GREEN)
        );
        return true;
    }

    /**
     * slot is zero-based (0 to 7) though the error message counts from 1. Returns true only when
     * the item was handed over; every refusal path leaves the player's inventory unchanged.
     */
    public static boolean claim(ServerPlayer player, int slot) {
        if (slot < 0 || slot >= 8) {
            player.m_213846_(
                    Component.m_237113_("useallitems: slot must be between 1 and 8.")
                            .m_130940_(ChatFormatting.RED)
            );
            return false;
        }

        LoadoutOffer offer = ensureOffer(player);
        if (offer.isClaimed(slot)) {
            player.m_213846_(Component.m_237113_("useallitems: slot already claimed.").m_130940_(ChatFormatting.RED));
            return false;
        }

        ItemStack stack = offer.getStack(slot);
        if (stack.m_41619_()) {
            player.m_213846_(Component.m_237113_("useallitems: slot is empty.").m_130940_(ChatFormatting.RED));
            return false;
        }

        // An item already in the permanent history is refused. Its slot is still marked claimed
        // and saved, so the same slot cannot be tried again. No claim timer starts from this
        // refusal.
        Set<ResourceLocation> claimedItemIds = getClaimedItemIds(player);
        if (isBlockedByIds(stack.m_41720_(), claimedItemIds)) {
            offer.setClaimed(slot, true);
            saveOffer(player, offer);
            syncToClient(player, offer);
            player.m_213846_(
                    Component.m_237113_("useallitems: that item was already used once and cannot be claimed again.")
                            .m_130940_(ChatFormatting.RED)
            );
            return false;
        }

        // Only the first successful claim of an offer starts the expiry. Later claims reuse the
        // same expiresAt, so all timed items from one offer expire together. Zeroing rerollAt
        // stops the untouched reroll.
        if (!offer.hasClaimTimer()) {
            offer.setExpiresAtGameTime(player.m_9236_().m_46467_() + Config.offerDurationTicks);
            offer.setRerollAtGameTime(0L);
        }

        // The copy is given out and the offer keeps its own stack. Slot 7, the bonus, is the only
        // slot not marked with TimedItemData, so it is not removed by clearExpiredTimedItems.
        ItemStack copy = stack.m_41777_();
        if (slot != 7) {
            TimedItemData.mark(copy, offer.getExpiresAtGameTime(), Config.offerDurationTicks);
        }
        if (copy.m_41763_()) {
            copy.m_41721_(0);
            copy.m_41784_().m_128379_("Unbreakable", true);
        }

        // If the first call returns false, the copy is passed to m_36176_ instead; either way the
        // slot is marked claimed below.
        boolean added = player.m_150109_().m_36054_(copy);
        if (!added) {
            player.m_36176_(copy, false);
        }

        offer.setClaimed(slot, true);
        // The id goes into the permanent history, so this item is left out of every future offer
        // for this player.
        rememberClaimedItem(player, stack.m_41720_());

        // Any other unclaimed slot holding the same item id is marked claimed as well, since
        // claiming it would now only hit the history refusal above.
        ResourceLocation claimedItemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (claimedItemId != null) {
            for (int otherSlot = 0; otherSlot < 8; otherSlot++) {
                if (otherSlot == slot || offer.isClaimed(otherSlot)) {
                    continue;
                }
                ResourceLocation otherItemId = ForgeRegistries.ITEMS.getKey(offer.getStack(otherSlot).m_41720_());
                if (claimedItemId.equals(otherItemId)) {
                    offer.setClaimed(otherSlot, true);
                }
            }
        }

        saveOffer(player, offer);
        syncToClient(player, offer);
        return true;
    }

    /**
     * Returns null when any pool is too small after claimed items are removed, or when a weighted
     * pick finds nothing left. The stacks come in a fixed order: head, chest, legs, feet, weapon,
     * two usables, bonus. rollNewOffer copies them by index, so that order is what gives each slot
     * its meaning.
     */
    private static GeneratedOffer generateOffer(ServerPlayer player) {
        ItemPools pools = getPools();
        Set<ResourceLocation> claimedItemIds = getClaimedItemIds(player);
        List<WeightedEntry<ArmorSetEntry>> availableArmorSets = filterArmorSets(pools.fullArmorSets(), claimedItemIds);
        List<WeightedEntry<Item>> availableWeapons = filterWeightedItems(pools.weapons(), claimedItemIds);
        List<WeightedEntry<Item>> availableUsables = filterWeightedItems(pools.usables(), claimedItemIds);
        List<WeightedEntry<Item>> availableBonuses = filterWeightedItems(pools.bonuses(), claimedItemIds);
        List<WeightedEntry<Item>> availableRareBonuses = filterWeightedItems(pools.rareBonuses(), claimedItemIds);
        // Two usables are needed because the second pick excludes the first. This size check alone
        // does not promise the picks will succeed, which is why each pick below is still checked
        // for null.
        if (availableArmorSets.isEmpty() || availableWeapons.isEmpty() || availableUsables.size() < 2 || availableBonuses.isEmpty()) {
            ExampleMod.LOGGER.warn(
                    "useallitems: remaining pool too small. armorSets={}, weapons={}, usables={}, bonuses={}",
                    availableArmorSets.size(),
                    availableWeapons.size(),
                    availableUsables.size(),
                    availableBonuses.size()
            );
            return null;
        }

        RandomSource random = player.m_217043_();
        WeightedEntry<ArmorSetEntry> chosenSet = randomWeightedFrom(availableArmorSets, random);
        if (chosenSet == null) {
            return null;
        }

        List<ItemStack> result = new ArrayList<>(8);
        // Starts from the claimed history and grows with each pick. Armor items also sit in the
        // bonus pool, so recording the armor pieces here keeps the bonus from repeating a piece
        // already in the offer.
        Set<ResourceLocation> selectedItemIds = new HashSet<>(claimedItemIds);
        // Each list is non-empty here, because filterArmorSets keeps only sets with available
        // items in all four slots.
        Item head = randomFrom(chosenSet.value().itemsBySlot().get(EquipmentSlot.HEAD), random);
        Item chest = randomFrom(chosenSet.value().itemsBySlot().get(EquipmentSlot.CHEST), random);
        Item legs = randomFrom(chosenSet.value().itemsBySlot().get(EquipmentSlot.LEGS), random);
        Item feet = randomFrom(chosenSet.value().itemsBySlot().get(EquipmentSlot.FEET), random);
        result.add(new ItemStack(head));
        result.add(new ItemStack(chest));
        result.add(new ItemStack(legs));
        result.add(new ItemStack(feet));
        rememberSelectedItem(selectedItemIds, head);
        rememberSelectedItem(selectedItemIds, chest);
        rememberSelectedItem(selectedItemIds, legs);
        rememberSelectedItem(selectedItemIds, feet);

        Item weapon = randomWeightedItemFrom(availableWeapons, random, selectedItemIds);
        if (weapon == null) {
            return null;
        }
        result.add(new ItemStack(weapon));
        rememberSelectedItem(selectedItemIds, weapon);

        Item firstUsable = randomWeightedItemFrom(availableUsables, random, selectedItemIds);
        if (firstUsable == null) {
            return null;
        }
        result.add(new ItemStack(firstUsable));
        rememberSelectedItem(selectedItemIds, firstUsable);

        Item secondUsable = randomWeightedItemFrom(availableUsables, random, selectedItemIds);
        if (secondUsable == null) {
            return null;
        }
        result.add(new ItemStack(secondUsable));
        rememberSelectedItem(selectedItemIds, secondUsable);

        Item bonus = selectBonusItem(availableBonuses, availableRareBonuses, random, selectedItemIds);
        if (bonus == null) {
            return null;
        }
        // The bonus is the last pick, so it is not added to selectedItemIds.
        result.add(new ItemStack(bonus));

        return new GeneratedOffer(result);
    }

    /**
     * Example: with rareBonusChancePercent 15, m_188503_(100) gives 0 to 99 and the rare list is
     * tried for 15 of those 100 values. If every rare entry is excluded, it falls through to the
     * normal bonus pool instead of failing.
     */
    private static Item selectBonusItem(
            List<WeightedEntry<Item>> bonuses,
            List<WeightedEntry<Item>> rareBonuses,
            RandomSource random,
            Set<ResourceLocation> excludedItemIds
    ) {
        if (!rareBonuses.isEmpty() && random.m_188503_(100) < Config.rareBonusChancePercent) {
            Item rareBonus = randomWeightedItemFrom(rareBonuses, random, excludedItemIds);
            if (rareBonus != null) {
                return rareBonus;
            }
        }
        return randomWeightedItemFrom(bonuses, random, excludedItemIds);
    }

    /**
     * The pools are cached under a hash built with the usual 31-multiplier scheme from the item
     * and armor-set lists and the five rarity percents. A change to any of those values rebuilds
     * the pools on the next call; other Config fields do not take part in the hash.
     */
    private static ItemPools getPools() {
        int configHash = Config.blacklistedItems.hashCode();
        configHash = 31 * configHash + Config.whitelistedItems.hashCode();
        configHash = 31 * configHash + Config.blacklistedArmorSets.hashCode();
        configHash = 31 * configHash + Config.whitelistedArmorSets.hashCode();
        configHash = 31 * configHash + Double.hashCode(Config.commonRarityPercent);
        configHash = 31 * configHash + Double.hashCode(Config.uncommonRarityPercent);
        configHash = 31 * configHash + Double.hashCode(Config.rareRarityPercent);
        configHash = 31 * configHash + Double.hashCode(Config.epicRarityPercent);
        configHash = 31 * configHash + Double.hashCode(Config.legendaryRarityPercent);
        if (cachedPools != null && cachedPoolConfigHash == configHash) {
            return cachedPools;
        }

        Map<String, EnumMap<EquipmentSlot, List<Item>>> armorSets = new HashMap<>();
        List<WeightedEntry<Item>> weapons = new ArrayList<>();
        List<WeightedEntry<Item>> usables = new ArrayList<>();
        List<WeightedEntry<Item>> bonuses = new ArrayList<>();
        List<WeightedEntry<Item>> rareBonuses = new ArrayList<>();

        // Every item that passes the item lists and has a positive weight goes into bonuses first,
        // before any type check. So armor from a set blocked by the armor-set lists, and items
        // that are neither weapons nor usables, can still be offered as the bonus.
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            if (item == null || isExcluded(item)) {
                continue;
            }

            int weight = rarityWeight(item);
            if (weight <= 0) {
                continue;
            }
            bonuses.add(new WeightedEntry<>(item, weight));
            if (isRareBonus(item)) {
                rareBonuses.add(new WeightedEntry<>(item, weight));
            }

            // The checks are ordered, and each ends with continue: armor is never also a weapon or
            // usable, and a weapon is never also a usable.
            if (item instanceof ArmorItem armorItem) {
                String key = armorSetKey(armorItem);
                if (Config.isArmorSetBlacklisted(key) || !Config.isArmorSetWhitelisted(key)) {
                    continue;
                }
                // Pieces are grouped by armorSetKey and then by the slot m_40402_ returns; several
                // items may share one slot in a set.
                EnumMap<EquipmentSlot, List<Item>> bySlot = armorSets.computeIfAbsent(key, unused -> new EnumMap<>(EquipmentSlot.class));
                bySlot.computeIfAbsent(armorItem.m_40402_(), unused -> new ArrayList<>()).add(item);
                continue;
            }
            if (isWeapon(item)) {
                weapons.add(new WeightedEntry<>(item, weight));
                continue;
            }
            if (isUsable(item)) {
                usables.add(new WeightedEntry<>(item, weight));
            }
        }

        List<WeightedEntry<ArmorSetEntry>> fullArmorSets = new ArrayList<>();
        for (EnumMap<EquipmentSlot, List<Item>> set : armorSets.values()) {
            // Only sets with all four slots become offerable; for example, a material with only a
            // helmet and boots is dropped.
            if (set.containsKey(EquipmentSlot.HEAD)
                    && set.containsKey(EquipmentSlot.CHEST)
                    && set.containsKey(EquipmentSlot.LEGS)
                    && set.containsKey(EquipmentSlot.FEET)) {
                int setWeight = armorSetWeight(set);
                if (setWeight > 0) {
                    fullArmorSets.add(new WeightedEntry<>(new ArmorSetEntry(set), setWeight));
                }
            }
        }

        cachedPools = new ItemPools(fullArmorSets, weapons, usables, bonuses, rareBonuses);
        cachedPoolConfigHash = configHash;

        return cachedPools;
    }

    /**
     * Rebuilds each set with only the pieces not blocked by id and recomputes its weight from
     * those pieces. Example: if a set's highest-weight helmet was claimed, the set's weight can
     * drop to that of its best remaining helmet.
     */
    private static List<WeightedEntry<ArmorSetEntry>> filterArmorSets(
            List<WeightedEntry<ArmorSetEntry>> entries,
            Set<ResourceLocation> blockedItemIds
    ) {
        List<WeightedEntry<ArmorSetEntry>> filteredEntries = new ArrayList<>();
        for (WeightedEntry<ArmorSetEntry> entry : entries) {
            EnumMap<EquipmentSlot, List<Item>> filteredBySlot = new EnumMap<>(EquipmentSlot.class);
            for (Map.Entry<EquipmentSlot, List<Item>> slotEntry : entry.value().itemsBySlot().entrySet()) {
                List<Item> availableItems = filterItems(slotEntry.getValue(), blockedItemIds);
                if (!availableItems.isEmpty()) {
                    filteredBySlot.put(slotEntry.getKey(), availableItems);
                }
            }

            if (filteredBySlot.containsKey(EquipmentSlot.HEAD)
                    && filteredBySlot.containsKey(EquipmentSlot.CHEST)
                    && filteredBySlot.containsKey(EquipmentSlot.LEGS)
                    && filteredBySlot.containsKey(EquipmentSlot.FEET)) {
                int weight = armorSetWeight(filteredBySlot);
                if (weight > 0) {
                    filteredEntries.add(new WeightedEntry<>(new ArmorSetEntry(filteredBySlot), weight));
                }
            }
        }
        return filteredEntries;
    }

    /**
     * Keeps entries whose id is not blocked. The kept entries are the cached WeightedEntry objects
     * themselves, not copies.
     */
    private static List<WeightedEntry<Item>> filterWeightedItems(List<WeightedEntry<Item>> entries, Set<ResourceLocation> blockedItemIds) {
        List<WeightedEntry<Item>> filteredEntries = new ArrayList<>();
        for (WeightedEntry<Item> entry : entries) {
            if (!isBlockedByIds(entry.value(), blockedItemIds)) {
                filteredEntries.add(entry);
            }
        }
        return filteredEntries;
    }

    private static List<Item> filterItems(List<Item> items, Set<ResourceLocation> blockedItemIds) {
        List<Item> filteredItems = new ArrayList<>();
        for (Item item : items) {
            if (!isBlockedByIds(item, blockedItemIds)) {
                filteredItems.add(item);
            }
        }
        return filteredItems;
    }

    /**
     * An item without a registry key is always excluded. Otherwise it must not be on the blacklist
     * and must be on the whitelist, as Config decides.
     */
    private static boolean isExcluded(Item item) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        return id == null
                || Config.isItemBlacklisted(id)
                || !Config.isItemWhitelisted(id);
    }

    /**
     * An item without a registry key is never treated as blocked.
     */
    private static boolean isBlockedByIds(Item item, Set<ResourceLocation> blockedItemIds) {
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(item);
        return itemId != null && blockedItemIds.contains(itemId);
    }

    private static boolean isWeapon(Item item) {
        return item instanceof SwordItem
                || item instanceof AxeItem
                || item instanceof TridentItem
                || item instanceof BowItem
                || item instanceof CrossbowItem
                || item instanceof ProjectileWeaponItem;
    }

    private static boolean isUsable(Item item) {
        ItemStack sample = new ItemStack(item);
        return sample.m_41614_()
                || item instanceof PotionItem
                || item instanceof SplashPotionItem
                || item instanceof BucketItem
                || item instanceof EnderpearlItem
                || item instanceof SnowballItem
                || sample.m_41779_() > 0;
    }

    /**
     * Rarity 3 or above counts as rare; from the fallback that means RARE or EPIC, and from
     * RarityCore any valid value of 3 or more.
     */
    private static boolean isRareBonus(Item item) {
        return normalizedRarity(item) >= 3;
    }

    /**
     * A set weighs as much as its weakest slot, where each slot counts its best piece. Example:
     * best weights per slot head 1250, chest 500, legs 500, feet 1250 give 500. Any empty slot, or
     * any slot whose best weight is 0, makes the whole set weigh 0.
     */
    private static int armorSetWeight(EnumMap<EquipmentSlot, List<Item>> set) {
        int lowestWeight = Integer.MAX_VALUE;
        for (EquipmentSlot slot : List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET)) {
            List<Item> items = set.get(slot);
            if (items == null || items.isEmpty()) {
                return 0;
            }

            int slotWeight = 0;
            for (Item item : items) {
                slotWeight = Math.max(slotWeight, rarityWeight(item));
            }
            if (slotWeight <= 0) {
                return 0;
            }
            lowestWeight = Math.min(lowestWeight, slotWeight);
        }

        return lowestWeight == Integer.MAX_VALUE ? 0 : lowestWeight;
    }

    /**
     * Rarity 1 and any value not listed use the common percent; 5 to 7 share the legendary one.
     * Example: 12.5 becomes round(1250.0) = 1250. A tiny 0.004 rounds to 0 but is raised to 1, so
     * only a percent of 0 or less gives weight 0 and drops the item from every pool.
     */
    private static int rarityWeight(Item item) {
        int rarity = normalizedRarity(item);
        double percent = switch (rarity) {
            case 2 -> Config.uncommonRarityPercent;
            case 3 -> Config.rareRarityPercent;
            case 4 -> Config.epicRarityPercent;
            case 5, 6, 7 -> Config.legendaryRarityPercent;
            default -> Config.commonRarityPercent;
        };
        if (percent <= 0.0) {
            return 0;
        }
        return Math.max(1, (int) Math.round(percent * 100.0));
    }

    /**
     * Catching Throwable also covers RarityCoreAPI being absent at runtime. An invalid value falls
     * back to the same vanilla-based result as a thrown error.
     */
    private static int normalizedRarity(Item item) {
        try {
            int rarity = RarityCoreAPI.getNormalizedRarity(new ItemStack(item));
            if (RarityCoreAPI.isValidRarity(rarity)) {
                return rarity;
            }
        } catch (Throwable ignored) {
            // Fall back to vanilla rarity when RarityCore is unavailable or fails.
        }
        return fallbackNormalizedRarity(item);
    }

    /**
     * Takes the highest of the stack's own rarity, the armor material rarity and the tier rarity,
     * then maps it to 1 to 4. Example: a piece whose material name contains "diamond" rates at
     * least RARE, giving 3 and so counting as a rare bonus.
     */
    private static int fallbackNormalizedRarity(Item item) {
        Rarity rarity = new ItemStack(item).m_41791_();
        if (item instanceof ArmorItem armorItem) {
            rarity = maxRarity(rarity, armorMaterialRarity(armorItem));
        }
        if (item instanceof TieredItem tieredItem) {
            rarity = maxRarity(rarity, tierRarity(tieredItem));
        }

        return switch (rarity) {
            case UNCOMMON -> 2;
            case RARE -> 3;
            case EPIC -> 4;
            default -> 1;
        };
    }

    private static Rarity armorMaterialRarity(ArmorItem armorItem) {
        // The checks run in order on the lowercased material name, so a name containing both
        // "netherite" and "iron" rates EPIC.
        String materialName = armorItem.m_40401_().m_6082_().toLowerCase();
        if (materialName.contains("netherite")) {
            return Rarity.EPIC;
        }
        if (materialName.contains("diamond")) {
            return Rarity.RARE;
        }
        if (materialName.contains("iron") || materialName.contains("chain") || materialName.contains("turtle")) {
            return Rarity.UNCOMMON;
        }
        return Rarity.COMMON;
    }

    private static Rarity tierRarity(TieredItem tieredItem) {
        int level = tieredItem.m_43314_().m_6604_();
        if (level >= 4) {
            return Rarity.EPIC;
        }
        if (level == 3) {
            return Rarity.RARE;
        }
        if (level == 2) {
            return Rarity.UNCOMMON;
        }
        return Rarity.COMMON;
    }

    /**
     * On equal rank the first argument is kept.
     */
    private static Rarity maxRarity(Rarity first, Rarity second) {
        return rarityRank(first) >= rarityRank(second) ? first : second;
    }

    private static int rarityRank(Rarity rarity) {
        return switch (rarity) {
            case UNCOMMON -> 1;
            case RARE -> 2;
            case EPIC -> 3;
            default -> 0;
        };
    }

    /**
     * The raw material name, not lowercased, groups pieces into sets, so two materials whose names
     * differ only in case form separate sets.
     */
    private static String armorSetKey(ArmorItem armorItem) {
        return armorItem.m_40401_().m_6082_();
    }

    /**
     * Uniform pick; the caller must pass a non-empty list, as m_188503_ cannot take a bound of 0.
     */
    private static <T> T randomFrom(List<T> items, RandomSource random) {
        return items.get(random.m_188503_(items.size()));
    }

    /**
     * Example: weights 3, 5 and 2 total 10. A target of 4 becomes 1 after the first entry (not
     * below 0) and -4 after the second, so the second entry is chosen. Negative weights count as
     * 0, and a total of 0 returns null.
     */
    private static <T> WeightedEntry<T> randomWeightedFrom(List<WeightedEntry<T>> entries, RandomSource random) {
        int totalWeight = 0;
        for (WeightedEntry<T> entry : entries) {
            totalWeight += Math.max(0, entry.weight());
        }
        if (totalWeight <= 0) {
            return null;
        }

        int target = random.m_188503_(totalWeight);
        for (WeightedEntry<T> entry : entries) {
            int weight = Math.max(0, entry.weight());
            if (weight == 0) {
                continue;
            }
            target -= weight;
            if (target < 0) {
                return entry;
            }
        }
        // The last entry is returned only when the subtraction loop ends without a result.
        return entries.get(entries.size() - 1);
    }

    /**
     * Same walk as randomWeightedFrom, but it skips excluded ids in both passes. That keeps target
     * within the total of the eligible weights only. Returns null when no eligible entry has a
     * positive weight.
     */
    private static Item randomWeightedItemFrom(
            List<WeightedEntry<Item>> entries,
            RandomSource random,
            Set<ResourceLocation> excludedItemIds
    ) {
        int totalWeight = 0;
        for (WeightedEntry<Item> entry : entries) {
            if (isBlockedByIds(entry.value(), excludedItemIds)) {
                continue;
            }
            totalWeight += Math.max(0, entry.weight());
        }
        if (totalWeight <= 0) {
            return null;
        }

        int target = random.m_188503_(totalWeight);
        Item fallback = null;
        for (WeightedEntry<Item> entry : entries) {
            if (isBlockedByIds(entry.value(), excludedItemIds)) {
                continue;
            }
            int weight = Math.max(0, entry.weight());
            if (weight == 0) {
                continue;
            }
            // fallback holds the last eligible entry seen and is what the method returns if the
            // loop ends without a pick.
            fallback = entry.value();
            target -= weight;
            if (target < 0) {
                return entry.value();
            }
        }
        return fallback;
    }

    private static void rememberSelectedItem(Set<ResourceLocation> selectedItemIds, Item item) {
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(item);
        if (itemId != null) {
            selectedItemIds.add(itemId);
        }
    }

    /**
     * Scans every inventory index m_6643_ reports. A timed stack whose expiry is at or before now
     * is replaced with the empty stack, and items from slot 7 of an offer are never marked timed,
     * so they stay. Timed stacks for which m_41763_ holds and m_41773_ is not 0 also get
     * m_41721_(0) on each scan.
     */
    private static void clearExpiredTimedItems(ServerPlayer player, long now) {
        for (int index = 0; index < player.m_150109_().m_6643_(); index++) {
            ItemStack stack = player.m_150109_().m_8020_(index);
            if (stack.m_41619_() || !TimedItemData.isTimed(stack)) {
                continue;
            }

            if (stack.m_41763_() && stack.m_41773_() != 0) {
                stack.m_41721_(0);
            }

            if (TimedItemData.expiresAt(stack) <= now) {
                player.m_150109_().m_6836_(index, ItemStack.f_41583_);
            }
        }
    }

    /**
     * The stacks in the fixed slot order that generateOffer builds and rollNewOffer copies by
     * index.
     */
    private record GeneratedOffer(List<ItemStack> stacks) {
    }

    /**
     * The cached registry pools before the per-player filter for claimed items. They are shared by
     * all players and are not changed by that filter, which builds new lists.
     */
    private record ItemPools(
            List<WeightedEntry<ArmorSetEntry>> fullArmorSets,
            List<WeightedEntry<Item>> weapons,
            List<WeightedEntry<Item>> usables,
            List<WeightedEntry<Item>> bonuses,
            List<WeightedEntry<Item>> rareBonuses
    ) {
    }

    /**
     * Maps each of the four armor slots to the interchangeable items that can fill it for one
     * material.
     */
    private record ArmorSetEntry(EnumMap<EquipmentSlot, List<Item>> itemsBySlot) {
    }

    /**
     * An item or armor set with its rarity weight; weight 0 or less is never chosen by either
     * weighted pick.
     */
    private record WeightedEntry<T>(T value, int weight) {
    }
}
