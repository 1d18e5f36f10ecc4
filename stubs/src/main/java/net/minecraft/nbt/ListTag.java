// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list tag (type id 9) whose elements all share one type. */
public class ListTag extends AbstractList<Tag> implements Tag {

    private final List<Tag> list = new ArrayList<>();
    private byte elementType;

    /** getCompound: the element at index when it is a compound, else an empty compound. */
    public CompoundTag m_128728_(int index) {
        if (index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag c) return c;
        return new CompoundTag();
    }

    /** Plain: the element type id, 0 while empty. */
    public byte elementType() {
        return list.isEmpty() ? 0 : elementType;
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public void add(int index, Tag tag) {
        check(tag);
        list.add(index, tag);
    }

    private void check(Tag tag) {
        if (!list.isEmpty() && tag.getId() != elementType) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId()
                    + " to list of type " + elementType);
        }
        elementType = tag.getId();
    }

    @Override
    public byte getId() {
        return 9;
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.copy());
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) out.append(',');
            out.append(list.get(i));
        }
        return out.append(']').toString();
    }
}
