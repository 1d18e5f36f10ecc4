// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.ByteArrayBinaryTag;
import net.kyori.adventure.nbt.ByteBinaryTag;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.DoubleBinaryTag;
import net.kyori.adventure.nbt.FloatBinaryTag;
import net.kyori.adventure.nbt.IntArrayBinaryTag;
import net.kyori.adventure.nbt.IntBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.kyori.adventure.nbt.LongArrayBinaryTag;
import net.kyori.adventure.nbt.LongBinaryTag;
import net.kyori.adventure.nbt.ShortBinaryTag;
import net.kyori.adventure.nbt.StringBinaryTag;

/** Plain: binary NBT (a compound's payload, keys in order) and conversion from adventure-nbt's parsed tags. */
public final class NbtIo {

    private NbtIo() {}

    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        // Only the compound's entries and its end byte are written here, while the game's
        // NbtIo.write first writes the root's type byte and an empty name.
        writePayload(tag, out);
    }

    public static CompoundTag read(DataInput in) throws IOException {
        // This reads a bare compound payload, so it matches only what write here produces; the
        // game's read expects the root's type byte and name first.
        return (CompoundTag) readPayload((byte) 10, in, 0);
    }

    private static void writePayload(Tag tag, DataOutput out) throws IOException {
        if (tag instanceof CompoundTag c) {
            for (String key : c.getAllKeys()) {
                Tag value = c.m_128423_(key);
                out.writeByte(value.getId());
                out.writeUTF(key);
                writePayload(value, out);
            }
            out.writeByte(0);
        } else if (tag instanceof ListTag l) {
            out.writeByte(l.elementType());
            out.writeInt(l.size());
            for (Tag element : l) writePayload(element, out);
        } else if (tag instanceof StringTag s) {
            out.writeUTF(s.value());
        } else if (tag instanceof NumericTag n) {
            Number v = n.value();
            switch (n.getId()) {
                case 1 -> out.writeByte(v.byteValue());
                case 2 -> out.writeShort(v.shortValue());
                case 3 -> out.writeInt(v.intValue());
                case 4 -> out.writeLong(v.longValue());
                case 5 -> out.writeFloat(v.floatValue());
                default -> out.writeDouble(v.doubleValue());
            }
        } else if (tag instanceof ArrayTag a) {
            long[] values = a.values();
            out.writeInt(values.length);
            for (long v : values) {
                if (a.getId() == 7) out.writeByte((int) v);
                else if (a.getId() == 11) out.writeInt((int) v);
                else out.writeLong(v);
            }
        }
    }

    private static Tag readPayload(byte id, DataInput in, int depth) throws IOException {
        if (depth > 512) throw new IOException("NBT nested too deeply");
        switch (id) {
            case 1: return NumericTag.ofByte(in.readByte());
            case 2: return NumericTag.ofShort(in.readShort());
            case 3: return NumericTag.ofInt(in.readInt());
            case 4: return NumericTag.ofLong(in.readLong());
            case 5: return NumericTag.ofFloat(in.readFloat());
            case 6: return NumericTag.ofDouble(in.readDouble());
            case 8: return new StringTag(in.readUTF());
            case 7: case 11: case 12: {
                long[] values = new long[in.readInt()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = id == 7 ? in.readByte() : id == 11 ? in.readInt() : in.readLong();
                }
                return new ArrayTag(id, values);
            }
            case 9: {
                byte type = in.readByte();
                int size = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) list.add(readPayload(type, in, depth + 1));
                return list;
            }
            case 10: {
                CompoundTag compound = new CompoundTag();
                for (byte type = in.readByte(); type != 0; type = in.readByte()) {
                    String key = in.readUTF();
                    compound.m_128365_(key, readPayload(type, in, depth + 1));
                }
                return compound;
            }
            default: throw new IOException("Unknown NBT type " + id);
        }
    }

    static Tag fromAdventure(BinaryTag tag) {
        if (tag instanceof CompoundBinaryTag c) {
            CompoundTag out = new CompoundTag();
            for (String key : c.keySet()) out.m_128365_(key, fromAdventure(c.get(key)));
            return out;
        }
        if (tag instanceof ListBinaryTag l) {
            ListTag out = new ListTag();
            for (BinaryTag element : l) out.add(fromAdventure(element));
            return out;
        }
        if (tag instanceof StringBinaryTag s) return new StringTag(s.value());
        if (tag instanceof ByteBinaryTag b) return NumericTag.ofByte(b.value());
        if (tag instanceof ShortBinaryTag s) return NumericTag.ofShort(s.value());
        if (tag instanceof IntBinaryTag i) return NumericTag.ofInt(i.value());
        if (tag instanceof LongBinaryTag l) return NumericTag.ofLong(l.value());
        if (tag instanceof FloatBinaryTag f) return NumericTag.ofFloat(f.value());
        if (tag instanceof DoubleBinaryTag d) return NumericTag.ofDouble(d.value());
        if (tag instanceof ByteArrayBinaryTag a) {
            byte[] v = a.value();
            long[] values = new long[v.length];
            for (int i = 0; i < v.length; i++) values[i] = v[i];
            return new ArrayTag((byte) 7, values);
        }
        if (tag instanceof IntArrayBinaryTag a) {
            int[] v = a.value();
            long[] values = new long[v.length];
            for (int i = 0; i < v.length; i++) values[i] = v[i];
            return new ArrayTag((byte) 11, values);
        }
        if (tag instanceof LongArrayBinaryTag a) return new ArrayTag((byte) 12, a.value());
        throw new IllegalArgumentException("unsupported tag " + tag);
    }
}
