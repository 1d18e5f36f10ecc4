// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.nbt;

/** A byte, short, int, long, float or double tag (type ids 1 to 6). */
public final class NumericTag implements Tag {

    private final byte id;
    private final Number value;

    private NumericTag(byte id, Number value) {
        this.id = id;
        this.value = value;
    }

    /**
     * One class holds all six number types by id, where the game uses separate ByteTag to
     * DoubleTag subclasses of an abstract NumericTag.
     */
    public static NumericTag ofByte(byte v) { return new NumericTag((byte) 1, v); }
    public static NumericTag ofShort(short v) { return new NumericTag((byte) 2, v); }
    public static NumericTag ofInt(int v) { return new NumericTag((byte) 3, v); }
    public static NumericTag ofLong(long v) { return new NumericTag((byte) 4, v); }
    public static NumericTag ofFloat(float v) { return new NumericTag((byte) 5, v); }
    public static NumericTag ofDouble(double v) { return new NumericTag((byte) 6, v); }

    public Number value() {
        return value;
    }

    @Override
    public byte getId() {
        return id;
    }

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public String toString() {
        return switch (id) {
            case 1 -> value + "b";
            case 2 -> value + "s";
            case 4 -> value + "L";
            case 5 -> value + "f";
            case 6 -> value + "d";
            default -> String.valueOf(value);
        };
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumericTag t && t.id == id && t.value.equals(value);
    }

    @Override
    public int hashCode() {
        return 31 * id + value.hashCode();
    }
}
