/*
 * Checks that the client copy filled by the offer sync matches the server after a claim, and how
 * it then counts down on client ticks alone.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.client.ClientOfferState;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.junit.jupiter.api.Test;

class ClientOfferStateTest extends ModTest {
    @Test
    void theClientCopyMatchesTheServerAfterASyncAndCountsDownToZero() throws Exception {
        start("claimedItemDurationTicks=30", "refreshLevelCost=7");
        run("useallitems claim 2");
        tick(5);
        run("useallitems claim 3");

        for (int slot = 0; slot < 8; slot++) {
            assertEquals(offerIds().get(slot), id(ClientOfferState.getStack(slot)));
            assertEquals(slot == 1 || slot == 2, ClientOfferState.isClaimed(slot));
        }
        // With a 30-tick duration, slot 2 is claimed at start and slot 3 five ticks later, so the
        // client holds 30 - 5 = 25 remaining and a ratio of 25/30.
        assertEquals(25, ClientOfferState.getItemRemainingTicks());
        assertEquals(25.0F / 30.0F, ClientOfferState.getItemRemainingRatio());
        assertFalse(ClientOfferState.hasUntouchedOfferTimer());
        assertEquals(7, ClientOfferState.getRefreshLevelCost());

        // A START tick leaves the count alone; 40 END ticks take 25 down to 0 and no lower, and
        // the claimed flags stay set.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        assertEquals(25, ClientOfferState.getItemRemainingTicks());
        for (int tick = 0; tick < 40; tick++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
        assertEquals(0, ClientOfferState.getItemRemainingTicks());
        assertTrue(ClientOfferState.anyClaimed());
    }
}
