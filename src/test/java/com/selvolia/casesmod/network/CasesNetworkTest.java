/*
 * Checks that every CasesMod packet survives encoding and decoding through a FriendlyByteBuf. trip
 * writes a packet, reads it back and requires every written byte to be consumed. It then compares
 * the two objects deeply with same. The sample data fills every optional field in one loot entry
 * and leaves them null in another, so both paths of each codec run.
 */
package com.selvolia.casesmod.network;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Random;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

import com.selvolia.casesmod.GameHost;
import com.selvolia.casesmod.config.CaseDefinition;
import com.selvolia.casesmod.config.CaseDefinition.AttributeEntry;
import com.selvolia.casesmod.config.CaseDefinition.EnchantmentEntry;
import com.selvolia.casesmod.config.CaseDefinition.LootEntry;
import com.selvolia.casesmod.config.YmlConfig;

import io.netty.buffer.Unpooled;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

class CasesNetworkTest {

    /** Encodes and decodes: every byte read, every field (deeply) equal. */
    private static <T> T trip(T msg, BiConsumer<T, FriendlyByteBuf> encode, Function<FriendlyByteBuf, T> decode) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        encode.accept(msg, buf);
        T back = decode.apply(buf);
        // Leftover bytes mean decode read less than encode wrote; the failure names the packet
        // class.
        assertEquals(0, buf.readableBytes(), msg.getClass().getSimpleName());
        same(msg, back, msg.getClass().getSimpleName());
        return back;
    }

    /**
     * Compares recursively and builds paths such as ".entries[0].name" for failure messages. Lists
     * are compared element by element. ItemStacks are compared by their saved NBT. Classes outside
     * com.selvolia, and nulls, are compared with equals. Mod classes are walked through their
     * non-static declared fields, which leaves out fields inherited from superclasses.
     */
    private static void same(Object a, Object b, String path) {
        if (a instanceof List<?> la) {
            assertEquals(la.size(), ((List<?>) b).size(), path);
            for (int i = 0; i < la.size(); i++) same(la.get(i), ((List<?>) b).get(i), path + "[" + i + "]");
        } else if (a instanceof ItemStack sa) {
            // Each stack is saved into a fresh CompoundTag, so the comparison covers item, count
            // and tag together.
            assertEquals(sa.m_41739_(new CompoundTag()), ((ItemStack) b).m_41739_(new CompoundTag()), path);
        } else if (a == null || !a.getClass().getName().startsWith("com.selvolia")) {
            assertEquals(a, b, path);
        } else {
            for (Field f : a.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                try {
                    same(f.get(a), f.get(b), path + "." + f.getName());
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    @Test
    void everyPacketSurvivesEncodeAndDecode() {
        GameHost.get();
        // Covers every optional field: a display name with a colour code, two attributes, an
        // enchantment and extra NBT. scrap passes null for all of them.
        LootEntry sword = new LootEntry("minecraft:diamond_sword", 1, 1, 60, "epic", "§6Blade", 3,
            List.of(new AttributeEntry("attack_damage", 7.5, "mainhand"), new AttributeEntry("generic.armor", 2, "chest")),
            List.of(new EnchantmentEntry("minecraft:sharpness", 5)), "Unbreakable:1b");
        LootEntry scrap = new LootEntry("minecraft:netherite_scrap", 1, 3, 40, "legendary", null, 0, null, null, null);
        CaseDefinition def = new CaseDefinition(9, "Sample", List.of(sword, scrap),
            true, 3, true, "minecraft:emerald{Coin:1b}", 2, true, "/say %player%");
        // Empty strings and false flags, to check the codec keeps "" distinct from null.
        CaseDefinition plain = new CaseDefinition(10, "Plain", List.of(scrap), false, 0, false, "", 1, false, "");

        trip(new PacketRequestPreview(7), PacketRequestPreview::encode, PacketRequestPreview::decode);
        // Leading and trailing spaces must come back unchanged.
        trip(new PacketLegendaryBroadcast(" minecraft:entity.wither.spawn "), PacketLegendaryBroadcast::encode,
            PacketLegendaryBroadcast::decode);
        // A 512-character message, to check a long string round-trips whole.
        trip(new PacketLegendaryMessage("§6" + "x".repeat(510)), PacketLegendaryMessage::encode, PacketLegendaryMessage::decode);
        trip(new PacketPreviewData(def), PacketPreviewData::encode, PacketPreviewData::decode);
        trip(new PacketSyncCases(List.of(def, plain)), PacketSyncCases::encode, PacketSyncCases::decode);

        YmlConfig yml = YmlConfig.getInstance();
        boolean rare = yml.particlesRareEnabled;
        // Makes the rare flag differ from the epic one, so a decode that swapped the two fields
        // would fail. finally puts the shared config back.
        yml.particlesRareEnabled = !yml.particlesEpicEnabled;
        try {
            trip(PacketSyncConfig.fromServerConfig(), PacketSyncConfig::encode, PacketSyncConfig::decode);
        } finally {
            yml.particlesRareEnabled = rare;
        }

        // The reward and the spin use separately seeded generators, so the data is the same on
        // every run.
        ItemStack reward = sword.buildStack(new Random(2));
        PacketSpinResult spin = PacketSpinResult.build(sword, def, reward, "minecraft:entity.wither.spawn", "won!", true,
            new Random(2));
        PacketSpinResult back = trip(spin, PacketSpinResult::encode, PacketSpinResult::decode);
        // The decoded spin is reused as the second entry, so a nested packet is tested with data
        // that has already been through one round trip.
        trip(new PacketMultiSpinResult(9, List.of(spin, back)), PacketMultiSpinResult::encode, PacketMultiSpinResult::decode);
    }
}
