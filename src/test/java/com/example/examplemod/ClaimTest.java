/*
 * Drives /useallitems claim through ModTest with the default config and checks what a claim gives
 * the player and records in the offer: the shared expiry, the bonus slot, the fallback to
 * player.dropped on a full inventory, refusals of bad or taken slots, and a saved offer holding a
 * duplicate item and an item already used.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.loadout.LoadoutOffer;
import com.example.examplemod.loadout.TimedItemData;

import java.util.List;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class ClaimTest extends ModTest {
    @Test
    void claimedItemsAreTimedUnbreakableAndShareTheFirstClaimsExpiry() throws Exception {
        start();
        tick(10);
        Inventory inventory = player.m_150109_();

        // Claimed ten ticks in, with the default 48000-tick duration, the helmet expires at 10 +
        // 48000 = 48010; the offer takes the same deadline and its reroll deadline drops to 0.
        assertEquals(1, run("useallitems claim 1"));
        ItemStack helmet = inventory.m_8020_(0);
        assertEquals(offerIds().get(0), id(helmet));
        assertTrue(TimedItemData.isTimed(helmet));
        assertEquals(48010L, TimedItemData.expiresAt(helmet));
        assertTrue(helmet.m_41783_().m_128471_("Unbreakable"));
        assertEquals(0, helmet.m_41773_());
        assertTrue(offer().isClaimed(0));
        assertEquals(48010L, offer().getExpiresAtGameTime());
        assertEquals(0L, offer().getRerollAtGameTime());

        tick(10);
        run("useallitems claim 2");
        // The second claim, made ten ticks later, keeps 48010 instead of 48020, so claimed items
        // all expire together.
        assertEquals(48010L, TimedItemData.expiresAt(inventory.m_8020_(1)));
        run("useallitems claim 8");
        // Claim 8 is the bonus slot; its item lands in the next inventory slot and carries no
        // expiry mark.
        assertFalse(TimedItemData.isTimed(inventory.m_8020_(2)));

        // With every slot filled by sticks, the claimed item goes to player.dropped instead.
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            inventory.m_6836_(slot, stick());
        }
        run("useallitems claim 3");
        assertEquals(List.of(offerIds().get(2)), player.dropped.stream().map(ModTest::id).toList());
    }

    @Test
    void badSlotsClaimedSlotsAndUsedItemsAreRefused() throws Exception {
        start();
        assertEquals(0, run("useallitems claim 0"));
        assertEquals(0, run("useallitems claim 9"));
        run("useallitems claim 1");
        assertEquals(0, run("useallitems claim 1"));
        assertEquals(List.of("useallitems: slot must be between 1 and 8.", "useallitems: slot must be between 1 and 8.",
                "useallitems: slot already claimed."), chat());
    }

    @Test
    void aSavedOfferHoldingAnItemTwiceOrAnAlreadyUsedItem() throws Exception {
        start();
        LoadoutOffer saved = new LoadoutOffer();
        saved.setStack(0, stick());
        saved.setStack(1, stick());
        saved.setStack(2, offer().getStack(5));
        ListTag used = new ListTag();
        used.add(StringTag.m_129297_(offerIds().get(5)));
        player.getPersistentData().m_128365_("useallitems_offer", saved.toTag());
        player.getPersistentData().m_128365_("useallitems_claimed_items", used);

        // Claiming typed slot 1 also marks slot 2, which holds the same item, yet only one stick
        // reaches the inventory, as the last assertion checks.
        assertEquals(1, run("useallitems claim 1"));
        assertTrue(offer().isClaimed(1));
        // The used item is refused with 0, yet its slot is still marked claimed.
        assertEquals(0, run("useallitems claim 3"));
        assertTrue(offer().isClaimed(2));
        assertEquals(List.of("useallitems: that item was already used once and cannot be claimed again."), chat());
        assertTrue(player.m_150109_().m_8020_(1).m_41619_());
    }

    private static ItemStack stick() {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", "stick")));
    }
}
