// Stand-in for the optional RarityCore mod's API, which is not installed: it acts as the missing mod does.
package org.yanbwe.raritycore.api;

import net.minecraft.world.item.ItemStack;

public final class RarityCoreAPI {
    private RarityCoreAPI() {
    }

    public static int getNormalizedRarity(ItemStack stack) {
        throw new NoClassDefFoundError("org/yanbwe/raritycore/api/RarityCoreAPI");
    }

    public static boolean isValidRarity(int rarity) {
        throw new NoClassDefFoundError("org/yanbwe/raritycore/api/RarityCoreAPI");
    }
}
