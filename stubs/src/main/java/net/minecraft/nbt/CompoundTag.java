// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** A compound tag (type id 10); keys are kept in insertion order. */
public class CompoundTag implements Tag {

    private final Map<String, Tag> tags = new LinkedHashMap<>();

    /** put: returns the previous value. */
    public Tag m_128365_(String key, Tag value) {
        if (value == null) throw new NullPointerException("Invalid null NBT value with key " + key);
        return tags.put(key, value);
    }

    /** putInt */
    public void m_128405_(String key, int value) {
        tags.put(key, NumericTag.ofInt(value));
    }

    /** get: null when absent. */
    public Tag m_128423_(String key) {
        return tags.get(key);
    }

    /** contains */
    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    /** contains(key, type); type 99 stands for any number. */
    public boolean m_128425_(String key, int type) {
        Tag tag = tags.get(key);
        if (tag == null) return false;
        return tag.getId() == type || (type == 99 && tag instanceof NumericTag);
    }

    /** getInt: 0 when absent or not a number. */
    public int m_128451_(String key) {
        return tags.get(key) instanceof NumericTag n ? n.value().intValue() : 0;
    }

    /** getCompound: an empty compound when absent or of another type. */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getList(key, elementType): an empty list when absent, of another type, or not of that element type. */
    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.elementType() == elementType)) {
            return list;
        }
        return new ListTag();
    }

    /** remove */
    public void m_128473_(String key) {
        tags.remove(key);
    }

    /** merge: deep; compounds present on both sides are merged, anything else is replaced by a copy. */
    public CompoundTag m_128391_(CompoundTag other) {
        for (Map.Entry<String, Tag> e : other.tags.entrySet()) {
            Tag mine = tags.get(e.getKey());
            if (e.getValue() instanceof CompoundTag theirs && mine instanceof CompoundTag target) {
                target.m_128391_(theirs);
            } else {
                tags.put(e.getKey(), e.getValue().copy());
            }
        }
        return this;
    }

    // Plain accessors used inside the stand-in.

    public void putString(String key, String value) {
        tags.put(key, new StringTag(value));
    }

    public void putByte(String key, byte value) {
        tags.put(key, NumericTag.ofByte(value));
    }

    public void putShort(String key, short value) {
        tags.put(key, NumericTag.ofShort(value));
    }

    public void putDouble(String key, double value) {
        tags.put(key, NumericTag.ofDouble(value));
    }

    public String getString(String key) {
        return tags.get(key) instanceof StringTag s ? s.value() : "";
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    @Override
    public byte getId() {
        return 10;
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.copy()));
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            if (out.length() > 1) out.append(',');
            String key = e.getKey();
            out.append(key.matches("[A-Za-z0-9._+-]+") ? key : StringTag.quote(key)).append(':').append(e.getValue());
        }
        return out.append('}').toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }
}
