/*
 * Tests that PendingRewardManager holds rewards per player UUID: one single reward and a list of
 * multi rewards. It also tests that claimAndGiveAll either keeps leftovers or drops them at the
 * player, and that rewards move out to the player's persistent NBT and back. The manager is used
 * through static methods. Each player gets a random UUID, so the two tests do not share entries.
 */
package com.selvolia.casesmod.network;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.selvolia.casesmod.GameHost;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

class PendingRewardManagerTest {

    @BeforeAll
    static void boot() {
        GameHost.get();
    }

    private static Item item(String id) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
    }

    /**
     * A new server per call, so each player's level starts with no entities.
     */
    private static ServerPlayer player() {
        MinecraftServer server = new MinecraftServer();
        return new ServerPlayer(server, server.overworld(), UUID.randomUUID(), "Tester");
    }

    @Test
    void claimAndGiveAllKeepsOrDropsWhatDoesNotFit() {
        ServerPlayer p = player();
        UUID id = p.m_20148_();
        // Slots 0 to 35 are all filled: room is left only on the 1 gold ingot (63 more) and the 10
        // iron (54 more). The swords are unstackable.
        p.m_150109_().setItem(0, new ItemStack(item("minecraft:gold_ingot")));
        for (int i = 1; i < 35; i++) p.m_150109_().setItem(i, new ItemStack(item("minecraft:diamond_sword")));
        p.m_150109_().setItem(35, new ItemStack(item("minecraft:iron_ingot"), 10));
        // 60 iron, 54 of which fit. The multi list holds emeralds with no room, gold that fits,
        // and an empty stack.
        PendingRewardManager.storeReward(id, new ItemStack(item("minecraft:iron_ingot"), 60));
        PendingRewardManager.storeMultiRewards(id, List.of(new ItemStack(item("minecraft:emerald"), 2),
            new ItemStack(item("minecraft:gold_ingot"), 3), ItemStack.f_41583_));

        // With false, the fitting parts are given: iron reaches 64 and gold reaches 4. The
        // leftovers (6 iron, 2 emeralds) stay pending as two multi entries, and the single slot is
        // cleared.
        assertEquals(1, PendingRewardManager.claimAndGiveAll(p, false));
        assertEquals(64, p.m_150109_().m_8020_(35).m_41613_());
        assertEquals(4, p.m_150109_().m_8020_(0).m_41613_());
        assertFalse(PendingRewardManager.hasPending(id));
        assertEquals(2, PendingRewardManager.peekMultiCount(id));

        // With true, those two leftovers are dropped in the world instead, in order: the single
        // reward's remainder first.
        assertEquals(2, PendingRewardManager.claimAndGiveAll(p, true));
        assertFalse(PendingRewardManager.hasPendingMulti(id));
        // Every entity in the player's level is expected to be an ItemEntity; a fresh level holds
        // only what was dropped here.
        List<ItemStack> dropped = p.m_9236_().entities.stream().map(e -> ((ItemEntity) e).getItem()).toList();
        assertEquals(2, dropped.size());
        assertSame(item("minecraft:iron_ingot"), dropped.get(0).m_41720_());
        assertEquals(6, dropped.get(0).m_41613_());
        assertSame(item("minecraft:emerald"), dropped.get(1).m_41720_());
        assertEquals(2, dropped.get(1).m_41613_());
    }

    @Test
    void savedToAndRestoredFromPlayerData() {
        ServerPlayer p = player();
        UUID id = p.m_20148_();
        CompoundTag data = p.getPersistentData();
        ItemStack diamonds = new ItemStack(item("minecraft:diamond"), 2);
        // A custom "A" tag, to check that NBT survives the trip through player data.
        diamonds.m_41784_().m_128405_("A", 1);
        PendingRewardManager.storeReward(id, diamonds);
        PendingRewardManager.storeMultiRewards(id, List.of(new ItemStack(item("minecraft:emerald"), 3),
            ItemStack.f_41583_, new ItemStack(item("minecraft:bow"))));

        // Saving moves rewards out of memory into player data; the empty stack is not written, so
        // the list has 2 entries.
        PendingRewardManager.savePendingToPlayerData(p);
        assertFalse(PendingRewardManager.hasPending(id) || PendingRewardManager.hasPendingMulti(id));
        ListTag saved = data.m_128437_(PendingRewardManager.PLAYER_DATA_MULTI, 10);
        assertEquals(2, saved.size());
        // An entry naming an item id the registry does not have, added after saving.
        CompoundTag unknown = new CompoundTag();
        unknown.putString("id", "minecraft:nope");
        unknown.putByte("Count", (byte) 1);
        saved.add(unknown);

        // Restore counts 1 single + 2 multi = 3, skips the unknown id, and removes the data. That
        // removal is why a second restore finds 0.
        assertEquals(3, PendingRewardManager.restoreFromPlayerData(p));
        assertEquals(0, PendingRewardManager.restoreFromPlayerData(p));
        ItemStack single = PendingRewardManager.claimReward(id);
        assertEquals(2, single.m_41613_());
        assertEquals(1, single.m_41783_().m_128451_("A"));
        List<ItemStack> multi = PendingRewardManager.claimMultiRewards(id);
        assertEquals(2, multi.size());
        assertEquals(3, multi.get(0).m_41613_());
        assertSame(item("minecraft:bow"), multi.get(1).m_41720_());

        // A stale single entry is written while nothing is pending; saving then removes it instead
        // of keeping it.
        data.m_128365_(PendingRewardManager.PLAYER_DATA_SINGLE, diamonds.m_41739_(new CompoundTag()));
        PendingRewardManager.savePendingToPlayerData(p);
        assertFalse(data.m_128441_(PendingRewardManager.PLAYER_DATA_SINGLE));
    }
}
