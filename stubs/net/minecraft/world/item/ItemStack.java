// Stand-in for Minecraft 1.20.1's ItemStack: only what this mod calls.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Item item;
    private final int count;
    private CompoundTag tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    private ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return item == null || count <= 0;
    }

    /** getItem */
    public Item m_41720_() {
        return item;
    }

    /** copy, the tag copied too */
    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    /** isDamageableItem */
    public boolean m_41763_() {
        return !m_41619_() && item.maxDamage > 0 && (tag == null || !tag.m_128471_("Unbreakable"));
    }

    /** getDamageValue */
    public int m_41773_() {
        return tag == null ? 0 : tag.m_128451_("Damage");
    }

    /** setDamageValue */
    public void m_41721_(int damage) {
        m_41784_().m_128405_("Damage", Math.max(0, damage));
    }

    /** getTag: null when the stack has none */
    public CompoundTag m_41783_() {
        return tag;
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    /** isEdible */
    public boolean m_41614_() {
        return !m_41619_() && item.food;
    }

    /** getUseDuration */
    public int m_41779_() {
        // Only food gets a use time here, always 32. In the game fast food such as dried kelp
        // takes 16 and a bow 72000.
        return m_41614_() ? 32 : 0;
    }

    /** getRarity */
    public Rarity m_41791_() {
        // Enchantments do not raise rarity here, as the game does for an enchanted common item.
        return m_41619_() ? Rarity.COMMON : item.rarity;
    }

    /** save */
    public CompoundTag m_41739_(CompoundTag output) {
        ResourceLocation id = m_41619_() ? null : ForgeRegistries.ITEMS.getKey(item);
        output.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        // Count is an int tag here; the game stores it as a byte.
        output.m_128405_("Count", count);
        if (tag != null) {
            output.m_128365_("tag", tag.copy());
        }
        return output;
    }

    /** of: EMPTY when the id is unknown */
    public static ItemStack m_41712_(CompoundTag input) {
        ResourceLocation id = ResourceLocation.m_135820_(input.m_128461_("id"));
        Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        if (item == null) {
            return f_41583_;
        }
        ItemStack stack = new ItemStack(item, input.m_128451_("Count"));
        // 10 = compound tag type
        if (input.m_128425_("tag", 10)) {
            stack.tag = input.m_128469_("tag").copy();
        }
        return stack;
    }
}
