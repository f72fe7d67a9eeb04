/*
 * Checks that start() writes config/useallitems.txt with default settings. It also checks that the
 * player holds a saved offer of eight items, none of them "empty", due to reroll at game time
 * 48000.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class StartTest extends ModTest {
    @Test
    void startWritesTheDefaultConfigAndLoginRollsASavedEightSlotOffer() throws Exception {
        start();

        List<String> config = Files.readAllLines(gameDir.resolve("config/useallitems.txt"));
        for (String line : List.of("claimedItemDurationTicks=48000", "untouchedOfferRerollTicks=48000",
                "blacklistedItems=", "whitelistedItems=", "commonRarityPercent=100.0", "legendaryRarityPercent=0.8")) {
            // The expected line doubles as the failure message, so a missing or changed default is
            // named in the report.
            assertTrue(config.contains(line), line);
        }
        // offer() reads the player's saved data, so a full offer there is a saved one.
        assertEquals(8, offerIds().size());
        assertFalse(offerIds().contains("empty"));
        assertEquals(48000L, offer().getRerollAtGameTime());
    }
}
