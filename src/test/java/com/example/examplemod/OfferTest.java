/*
 * Checks how the offer is built from the item pool: four pieces of one armor set in head-to-feet
 * order in slots 1 to 4, a weapon in slot 5, two different usables in slots 6 and 7 and a
 * non-empty bonus in slot 8. Config lines narrow the pool by item and armor-set lists and by
 * rarity weights; other tests check that claimed items leave the pool after expiry and that too
 * small a pool leaves the offer empty.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.TridentItem;

import org.junit.jupiter.api.Test;

class OfferTest extends ModTest {
    private static final List<String> IRON_ARMOR =
            List.of("minecraft:iron_helmet", "minecraft:iron_chestplate", "minecraft:iron_leggings", "minecraft:iron_boots");
    private static final Set<String> USABLES = Set.of("minecraft:apple", "minecraft:bread", "minecraft:golden_apple",
            "minecraft:enchanted_golden_apple", "minecraft:potion", "minecraft:splash_potion", "minecraft:water_bucket",
            "minecraft:ender_pearl", "minecraft:snowball");

    @Test
    void slotsHoldOneArmorSetInOrderThenAWeaponTwoUsablesAndABonus() throws Exception {
        start();

        List<EquipmentSlot> order = List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET);
        ArmorItem helmet = assertInstanceOf(ArmorItem.class, item(0));
        for (int slot = 0; slot < 4; slot++) {
            ArmorItem piece = assertInstanceOf(ArmorItem.class, item(slot));
            assertEquals(order.get(slot), piece.m_40402_());
            assertEquals(helmet.m_40401_(), piece.m_40401_());
        }
        assertTrue(item(4) instanceof TieredItem || item(4) instanceof ProjectileWeaponItem || item(4) instanceof TridentItem);
        assertTrue(USABLES.containsAll(offerIds().subList(5, 7)));
        assertNotEquals(offerIds().get(5), offerIds().get(6));
        assertNotEquals("empty", offerIds().get(7));
    }

    @Test
    void itemWhitelistAndBlacklistBoundThePool() throws Exception {
        // The blacklist wins over the whitelist for diamond, and bare ids gain the minecraft
        // namespace; with the iron set, the sword and both usables placed, the stick is left for
        // the bonus slot.
        start("whitelistedItems=" + String.join(",", IRON_ARMOR) + ",iron_sword,apple,bread,diamond,stick",
                "blacklistedItems=minecraft:diamond");

        assertEquals(IRON_ARMOR, offerIds().subList(0, 4));
        assertEquals("minecraft:iron_sword", offerIds().get(4));
        assertEquals(Set.of("minecraft:apple", "minecraft:bread"), Set.copyOf(offerIds().subList(5, 7)));
        assertEquals("minecraft:stick", offerIds().get(7));
    }

    @Test
    void armorSetWhitelistAndBlacklistPickTheSet() throws Exception {
        // Diamond is on both lists, so the blacklist leaves iron as the one set.
        start("whitelistedArmorSets=iron,diamond", "blacklistedArmorSets=diamond");

        assertEquals(IRON_ARMOR, offerIds().subList(0, 4));
    }

    @Test
    void aRarityWeightOfZeroDropsThoseItems() throws Exception {
        // Only the golden apples are usables above common rarity.
        start("commonRarityPercent=0");

        // With common weighted 0, leather armor, plain apple and bread drop out, and the weapon
        // must be one of these four.
        assertFalse(offerIds().get(0).contains("leather"));
        assertEquals(Set.of("minecraft:golden_apple", "minecraft:enchanted_golden_apple"), Set.copyOf(offerIds().subList(5, 7)));
        assertTrue(Set.of("minecraft:iron_sword", "minecraft:diamond_sword", "minecraft:netherite_sword", "minecraft:iron_axe")
                .contains(offerIds().get(4)));
    }

    @Test
    void claimedItemsAreNeverOfferedAgain() throws Exception {
        // The pool holds two armor sets and two swords, and claims expire after 20 ticks.
        start("whitelistedItems=" + String.join(",", IRON_ARMOR) + ",leather_helmet,leather_chestplate,leather_leggings,"
                + "leather_boots,iron_sword,wooden_sword,apple,bread,stick", "claimedItemDurationTicks=20");
        String helmet = offerIds().get(0);
        String weapon = offerIds().get(4);
        run("useallitems claim 1");
        run("useallitems claim 5");

        // Claims made at the start expire after these 20 ticks, and the rerolled offer leaves out
        // the claimed helmet's set and the claimed weapon.
        tick(20);

        assertFalse(offer().anyClaimed());
        // With its helmet claimed, the whole set is out: each material here has one helmet.
        assertFalse(offerIds().contains(helmet) || offerIds().contains(weapon));
    }

    @Test
    void aPoolTooSmallLeavesTheOfferEmptyAndRefreshSaysSo() throws Exception {
        // Apple is the only usable left for the two usable slots, so no offer can be built.
        start("whitelistedItems=" + String.join(",", IRON_ARMOR) + ",iron_sword,apple");
        List<String> failure = List.of("useallitems: could not build offer from the remaining item pool. Check config or claimed-item history.");

        assertFalse(offer().hasOffer());
        player.f_36078_ = 25;
        assertEquals(0, run("useallitems refresh"));
        // Nothing was rolled, so no levels are taken and no success follows the failure.
        assertEquals(failure, chat());
        assertEquals(25, player.f_36078_);
        // Creative mode gets the same refusal and message.
        player.setCreative(true);
        assertEquals(0, run("useallitems refresh"));
        assertEquals(failure, chat());
    }

    private Item item(int slot) {
        return offer().getStack(slot).m_41720_();
    }
}
