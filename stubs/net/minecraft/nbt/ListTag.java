// Stand-in for Minecraft 1.20.1's ListTag: only what this mod calls.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.stream.Collectors;

public class ListTag extends ArrayList<Tag> implements Tag {
    /** getCompound at an index: a new empty one when that entry is not a compound. */
    public CompoundTag m_128728_(int index) {
        return get(index) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    @Override
    public byte m_7060_() {
        return 9;
    }

    @Override
    public String m_7916_() {
        return stream().map(CompoundTag::asText).collect(Collectors.joining(",", "[", "]"));
    }

    @Override
    public Tag copy() {
        ListTag copy = new ListTag();
        forEach(entry -> copy.add(entry.copy()));
        return copy;
    }
}
