/*
 * Checks the listing printed by the bare /useallitems before and after a claim.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class CommandTest extends ModTest {
    @Test
    void showListsTheEightSlotsAndTheRunningTimer() throws Exception {
        start();
        assertEquals(1, run("useallitems"));
        List<String> lines = chat();
        for (int slot = 0; slot < 8; slot++) {
            assertEquals("useallitems: slot " + (slot + 1) + ": " + offerIds().get(slot), lines.get(slot));
        }
        // No slot is claimed yet, so the reroll line shows: 48000 ticks / 20 = 2400 seconds.
        assertEquals(List.of("useallitems: offer rerolls in 2400 seconds."), lines.subList(8, lines.size()));

        run("useallitems claim 2");
        tick(100);
        run("useallitems");
        lines = chat();
        assertEquals("useallitems: slot 2: " + offerIds().get(1) + " (claimed)", lines.get(1));
        // After the claim, 100 ticks pass: (48000 - 100) / 20 = 2395.
        assertEquals("useallitems: claimed items expire in 2395 seconds.", lines.get(8));
    }
}
