/*
 * Checks Config.loadOrCreate on a file written beforehand: alternate key names, clamping and
 * fallback of values, list parsing, and that an existing file is kept.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConfigTest extends ModTest {
    /**
     * These tests call Config.loadOrCreate without start, so the game folder property is set here.
     */
    @BeforeEach
    void pointForgeAtTheGameFolder() {
        System.setProperty("forge.gameDir", gameDir.toString());
    }

    @Test
    void aliasesAreReadAndValuesClampedOrFallenBack() throws Exception {
        // Expected: 5 is raised to 20; 2147483648 does not fit an int and falls back to 48000; 150
        // is capped at 100 and -2 raised to 0; NaN and abc fall back to 35 and 8;
        // mythicalRarityWeight sets the legendary value.
        writeConfig("timeLimitTicks=5", "offerPreviewTicks=2147483648", "refreshXpCost=7",
                "rareItemChancePercent=150", "commonRarityWeight=-2", "uncommonRarityPercent=NaN",
                "rareRarityPercent=abc", "mythicalRarityWeight=2.5", "epicRarityWeight=3");
        Config.loadOrCreate();

        assertEquals(20, Config.offerDurationTicks);
        assertEquals(48000, Config.unclaimedOfferTicks);
        assertEquals(7, Config.refreshLevelCost);
        assertEquals(100, Config.rareBonusChancePercent);
        assertEquals(0.0D, Config.commonRarityPercent);
        assertEquals(35.0D, Config.uncommonRarityPercent);
        assertEquals(8.0D, Config.rareRarityPercent);
        assertEquals(3.0D, Config.epicRarityPercent);
        assertEquals(2.5D, Config.legendaryRarityPercent);
    }

    @Test
    void listsAreTrimmedWithBlanksAndInvalidIdsSkippedAndSetKeysLowercased() throws Exception {
        // A bare "diamond" gains the minecraft namespace, "Bad Id" is dropped, an empty whitelist
        // lets any item through, and set names are lowercased with empty entries skipped.
        writeConfig("blacklistedItems= minecraft:stick, ,diamond,Bad Id", "whitelistedItems=",
                "blacklistedArmorSets=Diamond, IRON,,", "whitelistedArmorSets=gold");
        Config.loadOrCreate();

        assertEquals(Set.of(new ResourceLocation("minecraft", "stick"), new ResourceLocation("minecraft", "diamond")),
                Config.blacklistedItems);
        assertTrue(Config.isItemWhitelisted(new ResourceLocation("minecraft", "apple")));
        assertEquals(Set.of("diamond", "iron"), Config.blacklistedArmorSets);
        assertTrue(Config.isArmorSetWhitelisted("gold") && !Config.isArmorSetWhitelisted("iron"));
    }

    @Test
    void anExistingFileWinsAndUnknownKeysAreIgnored() throws Exception {
        // -3 is raised to 0, the unknown key and the line without "=" are skipped, and the file is
        // not rewritten.
        writeConfig("rareBonusChancePercent=-3", "someOtherKey=5", "no separator here");
        Config.loadOrCreate();

        assertEquals(0, Config.rareBonusChancePercent);
        assertEquals(48000, Config.offerDurationTicks);
        assertEquals(List.of("rareBonusChancePercent=-3", "someOtherKey=5", "no separator here"),
                Files.readAllLines(gameDir.resolve("config/useallitems.txt")));
    }
}
