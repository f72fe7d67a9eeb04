// Stand-in for Minecraft 1.20.1's ArmorMaterials: only what this mod calls.
package net.minecraft.world.item;

public enum ArmorMaterials implements ArmorMaterial {
    LEATHER, CHAINMAIL, IRON, GOLD, DIAMOND, TURTLE, NETHERITE;

    @Override
    public String m_6082_() {
        return name().toLowerCase();
    }
}
