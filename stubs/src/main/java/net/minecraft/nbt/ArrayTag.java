// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.nbt;

import java.util.Arrays;

/** A byte, int or long array tag (type ids 7, 11, 12); values are kept as longs. */
public final class ArrayTag implements Tag {

    private final byte id;
    private final long[] values;

    public ArrayTag(byte id, long[] values) {
        if (id != 7 && id != 11 && id != 12) throw new IllegalArgumentException("not an array type: " + id);
        this.id = id;
        this.values = values.clone();
    }

    public long[] values() {
        return values.clone();
    }

    @Override
    public byte getId() {
        return id;
    }

    @Override
    public Tag copy() {
        return new ArrayTag(id, values);
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder(id == 7 ? "[B;" : id == 11 ? "[I;" : "[L;");
        for (int i = 0; i < values.length; i++) {
            if (i > 0) out.append(',');
            out.append(values[i]).append(id == 7 ? "b" : id == 12 ? "L" : "");
        }
        return out.append(']').toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ArrayTag t && t.id == id && Arrays.equals(t.values, values);
    }

    @Override
    public int hashCode() {
        return 31 * id + Arrays.hashCode(values);
    }
}
