/*
 * Advances game ticks to check the offer timers. An untouched offer rerolls silently when its
 * window ends. A claimed offer expires with a chat message, taking back the item from slot 1 while
 * the slot-8 bonus stays. An expired offer that cannot be rebuilt is kept with no message.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.world.entity.player.Inventory;

import org.junit.jupiter.api.Test;

class TickTest extends ModTest {
    @Test
    void anUntouchedOfferRerollsAfterUnclaimedOfferTicks() throws Exception {
        start("unclaimedOfferTicks=40");
        tick(39);
        assertEquals(40L, offer().getRerollAtGameTime());
        tick(1);
        // Tick 40 ends the 40-tick window, and the new window runs to 40 + 40 = 80.
        assertEquals(80L, offer().getRerollAtGameTime());
        assertTrue(chat().isEmpty());
    }

    @Test
    void aClaimedOfferExpiresAndItsTimedItemsLeaveButTheBonusStays() throws Exception {
        start("claimedItemDurationTicks=40");
        run("useallitems claim 1");
        run("useallitems claim 8");
        // Index 7 is the eighth slot, the bonus; its id is read now because the offer rerolls at
        // expiry.
        String bonus = offerIds().get(7);
        Inventory inventory = player.m_150109_();
        tick(39);
        assertFalse(inventory.m_8020_(0).m_41619_());
        assertTrue(offer().anyClaimed());

        tick(1);
        assertEquals(List.of("useallitems: offer expired and rerolled."), chat());
        assertFalse(offer().anyClaimed());
        // Expiry at tick 40 plus the default 48000-tick untouched window gives 48040.
        assertEquals(48040L, offer().getRerollAtGameTime());
        assertTrue(inventory.m_8020_(0).m_41619_());
        assertEquals(bonus, id(inventory.m_8020_(1)));
    }

    @Test
    void anExpiredOfferThatCannotRerollIsKeptWithoutAMessage() throws Exception {
        // With its only helmet claimed, the one armor set is gone and no new offer can be built.
        start("whitelistedItems=iron_helmet,iron_chestplate,iron_leggings,iron_boots,iron_sword,apple,bread,stick",
                "claimedItemDurationTicks=20");
        run("useallitems claim 1");
        tick(22);
        assertTrue(chat().isEmpty());
        assertTrue(offer().isClaimed(0));
    }
}
