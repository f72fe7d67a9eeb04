// Stand-in for Minecraft 1.20.1's CompoundTag: only what this mod calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    /** put */
    public void m_128365_(String key, Tag tag) {
        tags.put(key, tag);
    }

    /** getCompound: a new empty one when absent. */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    /** getList: a new empty list when absent or holding another type. */
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).m_7060_() == type)) {
            return list;
        }
        return new ListTag();
    }

    /** contains a tag of that id */
    public boolean m_128425_(String key, int type) {
        Tag tag = tags.get(key);
        return tag != null && tag.m_7060_() == type;
    }

    /** putBoolean, stored as a byte */
    public void m_128379_(String key, boolean value) {
        tags.put(key, new NumericTag((byte) 1, value ? 1 : 0));
    }

    /** getBoolean */
    public boolean m_128471_(String key) {
        return m_128454_(key) != 0;
    }

    /** putLong */
    public void m_128356_(String key, long value) {
        tags.put(key, new NumericTag((byte) 4, value));
    }

    /** getLong: 0 when absent */
    public long m_128454_(String key) {
        return tags.get(key) instanceof NumericTag number ? number.value : 0L;
    }

    /** putInt */
    public void m_128405_(String key, int value) {
        tags.put(key, new NumericTag((byte) 3, value));
    }

    /** getInt: 0 when absent */
    public int m_128451_(String key) {
        return (int) m_128454_(key);
    }

    /** putString */
    public void m_128359_(String key, String value) {
        tags.put(key, StringTag.m_129297_(value));
    }

    /** getString: empty when absent */
    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag text ? text.value : "";
    }

    @Override
    public byte m_7060_() {
        return 10;
    }

    @Override
    public String m_7916_() {
        return tags.entrySet().stream()
                .map(entry -> entry.getKey() + ":" + asText(entry.getValue()))
                .collect(Collectors.joining(",", "{", "}"));
    }

    /** Strings are quoted inside a compound or list, as in the game's text form. */
    static String asText(Tag tag) {
        return tag instanceof StringTag ? "\"" + tag.m_7916_() + "\"" : tag.m_7916_();
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.tags.put(key, tag.copy()));
        return copy;
    }
}
