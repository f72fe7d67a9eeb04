/*
 * Checks the refresh subcommand. It costs 20 levels, and with fewer it is refused and leaves
 * levels, offer and timer unchanged. A paid refresh restarts the untouched-offer timer from the
 * current game time. Once an item is claimed it is refused, except in Creative mode, where it is
 * free and gives an offer with nothing claimed.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.junit.jupiter.api.Test;

class RefreshTest extends ModTest {
    @Test
    void refreshCostsLevelsAndNeedsEnoughOfThem() throws Exception {
        start();
        tick(10);
        List<String> before = offerIds();
        // One level short of the 20-level cost, so the refusal is tested at its edge.
        player.f_36078_ = 19;
        assertEquals(0, run("useallitems refresh"));
        assertEquals(List.of("useallitems: not enough levels. Need 20 levels."), chat());
        assertEquals(19, player.f_36078_);
        assertEquals(before, offerIds());
        // Still the timer set at start, 0 + 48000, so the refused refresh did not touch it.
        assertEquals(48000L, offer().getRerollAtGameTime());

        player.f_36078_ = 25;
        assertEquals(1, run("useallitems refresh"));
        assertEquals(List.of("useallitems: offer refreshed for 20 levels."), chat());
        // 25 - 20 = 5 levels left.
        assertEquals(5, player.f_36078_);
        // A new offer restarts the untouched-offer window from now.
        assertEquals(48010L, offer().getRerollAtGameTime());
    }

    @Test
    void refreshIsLockedOnceAnItemIsTakenExceptInCreative() throws Exception {
        start();
        player.f_36078_ = 30;
        run("useallitems claim 1");
        assertEquals(0, run("useallitems refresh"));
        assertEquals(List.of("useallitems: you already took an item, refresh is locked until a new offer."), chat());

        player.setCreative(true);
        assertEquals(1, run("useallitems refresh"));
        assertEquals(List.of("useallitems: offer refreshed (Creative mode, no level cost)."), chat());
        assertEquals(30, player.f_36078_);
        assertFalse(offer().anyClaimed());
    }
}
