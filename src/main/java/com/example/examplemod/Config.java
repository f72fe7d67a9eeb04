/*
 * Reads a key=value text file from the Forge config directory into public static fields that the
 * rest of the mod reads. loadOrCreate writes a default file when none exists and then parses it.
 * read fills local variables starting from the code defaults and assigns every field only at the
 * end, so each load starts again from defaults rather than keeping earlier values. Many settings
 * accept several alias keys. The item and armor-set lists become sets that the four is* predicates
 * check, where an empty whitelist admits everything.
 */
package com.example.examplemod;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.loading.FMLPaths;

public final class Config {
    /**
     * Resolved against FMLPaths.CONFIGDIR in loadOrCreate, so the file sits directly in the game's
     * config folder.
     */
    private static final String FILE_NAME = "useallitems.txt";

    /**
     * Tick values; at Minecraft's 20 ticks per second, 48000 ticks is 40 minutes.
     */
    public static int offerDurationTicks = 48000;
    public static int unclaimedOfferTicks = 48000;
    public static int refreshLevelCost = 20;
    public static int rareBonusChancePercent = 75;
    /**
     * Only clamped at zero when parsed, so the five rarity values are not required to sum to 100.
     */
    public static double commonRarityPercent = 100.0D;
    public static double uncommonRarityPercent = 35.0D;
    public static double rareRarityPercent = 8.0D;
    public static double epicRarityPercent = 1.6D;
    public static double legendaryRarityPercent = 0.8D;
    /**
     * read replaces these sets as a whole rather than mutating them; before any load they are
     * empty, so every whitelist check passes.
     */
    public static Set<ResourceLocation> blacklistedItems = Set.of();
    public static Set<ResourceLocation> whitelistedItems = Set.of();
    public static Set<String> blacklistedArmorSets = Set.of();
    public static Set<String> whitelistedArmorSets = Set.of();

    private Config() {
    }

    public static boolean isItemBlacklisted(ResourceLocation id) {
        return blacklistedItems.contains(id);
    }

    public static boolean isItemWhitelisted(ResourceLocation id) {
        // An empty whitelist means no restriction; this method does not consult the blacklist.
        return whitelistedItems.isEmpty() || whitelistedItems.contains(id);
    }

    public static boolean isArmorSetBlacklisted(String setKey) {
        return blacklistedArmorSets.contains(setKey);
    }

    public static boolean isArmorSetWhitelisted(String setKey) {
        return whitelistedArmorSets.isEmpty() || whitelistedArmorSets.contains(setKey);
    }

    public static void loadOrCreate() {
        Path configPath = FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
        // An existing file is never overwritten, so keys missing from it keep their code defaults.
        if (!Files.exists(configPath)) {
            writeDefault(configPath);
        }

        read(configPath);
    }

    private static void writeDefault(Path path) {
        // refreshLevelCost, rareBonusChancePercent and the two armor-set keys are not written
        // here, so they take code defaults unless a user adds them by hand.
        List<String> lines = List.of(
                "# useallitems config",
                "# Starts when the player takes the first item from the 8 offer slots",
                "claimedItemDurationTicks=48000",
                "# Rerolls the 8 offer slots after this many ticks if no item was taken",
                "untouchedOfferRerollTicks=48000",
                "# Comma separated item ids to block. Example: minecraft:diamond_sword,modid:item_name",
                "blacklistedItems=",
                "# Comma separated item ids to allow. If empty, all items are allowed (except blacklist).",
                "whitelistedItems=",
                "# Relative appearance percentages used for all 8 slots",
                "commonRarityPercent=100.0",
                "uncommonRarityPercent=35.0",
                "rareRarityPercent=8.0",
                "epicRarityPercent=1.6",
                "legendaryRarityPercent=0.8"
        );

        try {
            // Creates the config folder if it does not exist yet, because Files.write does not
            // create parent directories.
            Files.createDirectories(path.getParent());
            Files.write(path, lines, StandardCharsets.UTF_8);
        } catch (IOException exception) {
            // The failure is only logged; the following read then fails as well and applies all
            // defaults.
            ExampleMod.LOGGER.error("useallitems: Failed to create config file {}", path, exception);
        }
    }

    private static void read(Path path) {
        // These locals mirror the field defaults and are committed to the fields only after the
        // whole file has been parsed.
        int duration = 48000;
        int unclaimedDuration = 48000;
        int levelCost = 20;
        int rareChance = 75;
        double commonPercent = 100.0D;
        double uncommonPercent = 35.0D;
        double rarePercent = 8.0D;
        double epicPercent = 1.6D;
        double legendaryPercent = 0.8D;
        Set<ResourceLocation> itemBlacklist = new HashSet<>();
        Set<ResourceLocation> itemWhitelist = new HashSet<>();
        Set<String> setBlacklist = new HashSet<>();
        Set<String> setWhitelist = new HashSet<>();

        List<String> lines;
        try {
            lines = Files.readAllLines(path, StandardCharsets.UTF_8);
        } catch (IOException exception) {
            ExampleMod.LOGGER.error("useallitems: Failed to read config file {}", path, exception);
            // On a read failure every field is reset to its default, and the lists become empty.
            offerDurationTicks = duration;
            unclaimedOfferTicks = unclaimedDuration;
            refreshLevelCost = levelCost;
            rareBonusChancePercent = rareChance;
            commonRarityPercent = commonPercent;
            uncommonRarityPercent = uncommonPercent;
            rareRarityPercent = rarePercent;
            epicRarityPercent = epicPercent;
            legendaryRarityPercent = legendaryPercent;
            blacklistedItems = itemBlacklist;
            whitelistedItems = itemWhitelist;
            blacklistedArmorSets = setBlacklist;
            whitelistedArmorSets = setWhitelist;
            return;
        }

        for (String rawLine : lines) {
            // Trimming first means indented "#" lines also count as comments.
            String line = rawLine.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }

            int separator = line.indexOf('=');
            // Skips lines without '=' and lines with an empty key, such as "=5".
            if (separator <= 0) {
                continue;
            }

            String key = line.substring(0, separator).trim();
            // Only the first '=' splits the line, so the value may itself contain '='.
            String value = line.substring(separator + 1).trim();

            // Several keys are accepted as aliases for the same setting
            switch (key) {
                case "itemDurationTicks", "timeLimitTicks", "claimedItemDurationTicks" ->
                        duration = parseInt(value, 48000, 20, Integer.MAX_VALUE);
                case "unclaimedOfferTicks", "offerRerollTicks", "offerPreviewTicks", "untouchedOfferRerollTicks" ->
                        unclaimedDuration = parseInt(value, 48000, 20, Integer.MAX_VALUE);
                case "refreshLevelCost", "refreshXpCost" ->
                        levelCost = parseInt(value, 20, 0, Integer.MAX_VALUE);
                case "rareBonusChancePercent", "rareItemChancePercent" ->
                        rareChance = parseInt(value, 75, 0, 100);
                case "commonRarityPercent", "commonRarityWeight" ->
                        commonPercent = parseDouble(value, 100.0D, 0.0D);
                case "uncommonRarityPercent", "uncommonRarityWeight" ->
                        uncommonPercent = parseDouble(value, 35.0D, 0.0D);
                case "rareRarityPercent", "rareRarityWeight" ->
                        rarePercent = parseDouble(value, 8.0D, 0.0D);
                case "epicRarityPercent", "epicRarityWeight" ->
                        epicPercent = parseDouble(value, 1.6D, 0.0D);
                case "legendaryRarityPercent", "legendaryRarityWeight", "mythicalRarityWeight", "uniqueRarityWeight" ->
                        legendaryPercent = parseDouble(value, 0.8D, 0.0D);
                // Repeated list keys add to the same set, while repeated scalar keys let the last
                // line win.
                case "blacklistedItems" -> parseItemList(value, itemBlacklist);
                case "whitelistedItems" -> parseItemList(value, itemWhitelist);
                case "blacklistedArmorSets" -> parseStringList(value, setBlacklist);
                case "whitelistedArmorSets" -> parseStringList(value, setWhitelist);
                // Unknown keys are ignored without a warning.
                default -> {
                }
            }
        }

        // Committed together here, after the loop, so no field holds a value from a half-finished
        // parse.
        offerDurationTicks = duration;
        unclaimedOfferTicks = unclaimedDuration;
        refreshLevelCost = levelCost;
        rareBonusChancePercent = rareChance;
        commonRarityPercent = commonPercent;
        uncommonRarityPercent = uncommonPercent;
        rareRarityPercent = rarePercent;
        epicRarityPercent = epicPercent;
        legendaryRarityPercent = legendaryPercent;
        blacklistedItems = itemBlacklist;
        whitelistedItems = itemWhitelist;
        blacklistedArmorSets = setBlacklist;
        whitelistedArmorSets = setWhitelist;
    }

    /**
     * Values below min return min, and values above max are capped at max. Text that
     * Integer.parseInt rejects, including numbers beyond the int range such as "99999999999",
     * returns fallback instead of max.
     */
    private static int parseInt(String value, int fallback, int min, int max) {
        try {
            int parsed = Integer.parseInt(value);
            if (parsed < min) {
                return min;
            }

            return Math.min(parsed, max);
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    /**
     * Double.parseDouble accepts "NaN" and "Infinity", so those are caught here and return
     * fallback. Finite negatives are raised to min: "-3" gives 0.0.
     */
    private static double parseDouble(String value, double fallback, double min) {
        try {
            double parsed = Double.parseDouble(value);
            if (Double.isNaN(parsed) || Double.isInfinite(parsed)) {
                return fallback;
            }

            return Math.max(min, parsed);
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    private static void parseItemList(String value, Set<ResourceLocation> output) {
        // An empty value leaves the set empty; together with the whitelist check this means "allow
        // all".
        if (value.isEmpty()) {
            return;
        }

        Arrays.stream(value.split(","))
                .map(String::trim)
                .filter(entry -> !entry.isEmpty())
                .forEach(entry -> {
                    // Entries for which this call returns null are dropped silently, and the
                    // remaining entries are still added.
                    ResourceLocation id = ResourceLocation.m_135820_(entry);
                    if (id != null) {
                        output.add(id);
                    }
                });
    }

    private static void parseStringList(String value, Set<String> output) {
        if (value.isEmpty()) {
            return;
        }

        // Entries are stored lowercased, but the armor-set predicates compare the key exactly as
        // passed, so a key containing capitals will not match.
        Arrays.stream(value.split(","))
                .map(String::trim)
                .map(String::toLowerCase)
                .filter(entry -> !entry.isEmpty())
                .forEach(output::add);
    }
}
