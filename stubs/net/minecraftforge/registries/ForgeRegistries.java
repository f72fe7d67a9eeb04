// Stand-in for Forge 47's ForgeRegistries: the item registry, filled with a small vanilla set.
package net.minecraftforge.registries;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.EnderpearlItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SnowballItem;
import net.minecraft.world.item.SplashPotionItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TridentItem;

public final class ForgeRegistries {
    /**
     * Holds only the items listed below, not the full vanilla item set.
     */
    public static final IForgeRegistry<Item> ITEMS = new IForgeRegistry<>();

    static {
        String[] pieces = {"helmet", "chestplate", "leggings", "boots"};
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        // Every armour piece gets durability 200 here, whereas vanilla scales it by material and
        // slot, e.g. leather helmet 55, diamond chestplate 528.
        for (ArmorMaterials material : new ArmorMaterials[]{ArmorMaterials.LEATHER, ArmorMaterials.CHAINMAIL,
                ArmorMaterials.IRON, ArmorMaterials.DIAMOND, ArmorMaterials.NETHERITE}) {
            for (int piece = 0; piece < pieces.length; piece++) {
                ITEMS.register(material.m_6082_() + "_" + pieces[piece], new ArmorItem(material, slots[piece], 200));
            }
        }
        ITEMS.register("turtle_helmet", new ArmorItem(ArmorMaterials.TURTLE, EquipmentSlot.HEAD, 275));
        ITEMS.register("wooden_sword", new SwordItem(Tiers.WOOD, 59));
        ITEMS.register("stone_sword", new SwordItem(Tiers.STONE, 131));
        ITEMS.register("iron_sword", new SwordItem(Tiers.IRON, 250));
        ITEMS.register("diamond_sword", new SwordItem(Tiers.DIAMOND, 1561));
        ITEMS.register("netherite_sword", new SwordItem(Tiers.NETHERITE, 2031));
        ITEMS.register("iron_axe", new AxeItem(Tiers.IRON, 250));
        ITEMS.register("bow", new BowItem(384));
        ITEMS.register("crossbow", new CrossbowItem(465));
        ITEMS.register("trident", new TridentItem(250));
        ITEMS.register("apple", new Item(Rarity.COMMON, 0, true));
        ITEMS.register("bread", new Item(Rarity.COMMON, 0, true));
        ITEMS.register("golden_apple", new Item(Rarity.RARE, 0, true));
        ITEMS.register("enchanted_golden_apple", new Item(Rarity.EPIC, 0, true));
        ITEMS.register("potion", new PotionItem());
        ITEMS.register("splash_potion", new SplashPotionItem());
        ITEMS.register("water_bucket", new BucketItem());
        ITEMS.register("ender_pearl", new EnderpearlItem());
        ITEMS.register("snowball", new SnowballItem());
        ITEMS.register("stick", new Item(Rarity.COMMON, 0, false));
        ITEMS.register("diamond", new Item(Rarity.COMMON, 0, false));
        ITEMS.register("totem_of_undying", new Item(Rarity.UNCOMMON, 0, false));
    }

    private ForgeRegistries() {
    }
}
