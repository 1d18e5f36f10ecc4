// Stand-in for Minecraft 1.20.1 (not the real game): only what CasesMod calls.
package net.minecraft.network;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.WrappedByteBuf;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/** A netty ByteBuf with the game's string, item and NBT encodings. */
public class FriendlyByteBuf extends WrappedByteBuf {

    private static final int MAX_STRING = 32767;

    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }

    /** Plain: a VarInt (7 bits a byte). */
    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    /** Plain */
    public int readVarInt() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalStateException("VarInt too big");
    }

    /** writeUtf with the default maximum of 32767 characters. */
    public FriendlyByteBuf m_130070_(String text) {
        return m_130072_(text, MAX_STRING);
    }

    /** writeUtf: throws when the text is longer than maxLength characters. */
    public FriendlyByteBuf m_130072_(String text, int maxLength) {
        if (text.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > maxLength * 3) {
            throw new IllegalArgumentException("String too big (was " + bytes.length + " bytes encoded, max " + maxLength * 3 + ")");
        }
        writeVarInt(bytes.length);
        writeBytes(bytes);
        return this;
    }

    /** readUtf with the default maximum of 32767 characters. */
    public String m_130277_() {
        return m_130136_(MAX_STRING);
    }

    /** readUtf: throws when the text is longer than maxLength characters. */
    public String m_130136_(int maxLength) {
        int length = readVarInt();
        if (length < 0 || length > maxLength * 3) {
            throw new IllegalStateException("The received encoded string buffer length is invalid: " + length);
        }
        if (length > readableBytes()) {
            throw new IllegalStateException("The received encoded string is longer than the buffer: " + length);
        }
        String text = toString(readerIndex(), length, StandardCharsets.UTF_8);
        skipBytes(length);
        if (text.length() > maxLength) {
            throw new IllegalStateException("The received string is longer than " + maxLength + " characters");
        }
        return text;
    }

    /** Plain: a compound, or null. */
    public FriendlyByteBuf writeNbt(CompoundTag tag) {
        // This stub puts a boolean presence flag before the tag, while the game writes no flag:
        // just one zero byte for null, otherwise the tag itself. The bytes therefore differ from
        // the game's.
        writeBoolean(tag != null);
        if (tag != null) {
            try {
                NbtIo.write(tag, new ByteBufOutputStream(this));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return this;
    }

    /** Plain */
    public CompoundTag readNbt() {
        // No size limit applies here, while the game reads network NBT under an NbtAccounter quota
        // and fails on tags that are too large.
        if (!readBoolean()) return null;
        try {
            return NbtIo.read(new ByteBufInputStream(this));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** writeItem: present flag, then item id, count and tag. */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        writeBoolean(!stack.m_41619_());
        if (!stack.m_41619_()) {
            // The item goes out as its registry name in a string, whereas the game sends the
            // item's numeric registry id as a VarInt.
            m_130070_(String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_())));
            writeByte(stack.m_41613_());
            writeNbt(stack.m_41783_());
        }
        return this;
    }

    /** readItem */
    public ItemStack m_130267_() {
        if (!readBoolean()) return ItemStack.f_41583_;
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(m_130277_()));
        int count = readByte();
        ItemStack stack = new ItemStack(item, count);
        CompoundTag tag = readNbt();
        if (tag != null && !stack.m_41619_()) stack.m_41784_().m_128391_(tag);
        return stack;
    }
}
