package com.selvolia.casesmod.network;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Server-side holding area for rewards a player has not yet received and for legendary messages
 * and sounds.
 * All state is static and keyed by player UUID. The maps are concurrent, but the lists and deques
 * inside them get no locking from the map.
 */
public class PendingRewardManager {

    private static final Map<UUID, ItemStack> PENDING = new ConcurrentHashMap<>();
    private static final Map<UUID, List<ItemStack>> PENDING_MULTI = new ConcurrentHashMap<>();
    private static final Map<UUID, ArrayDeque<String>> LEGENDARY_MESSAGES = new ConcurrentHashMap<>();
    private static final Map<UUID, Integer> LEGENDARY_SOUNDS = new ConcurrentHashMap<>();

    /**
     * These keys name the saved data, so renaming them leaves rewards saved earlier unread.
     */
    public static final String PLAYER_DATA_SINGLE = "CasesMod_Pending";
    public static final String PLAYER_DATA_MULTI  = "CasesMod_PendingMulti";

    private PendingRewardManager() {}

    // ── Single rewards ──────────────────────────────────────────────────────

    public static void storeReward(UUID playerId, ItemStack stack) {
        // Holds one single reward per player; storing again replaces the previous one.
        PENDING.put(playerId, stack.m_41777_());
    }

    public static ItemStack claimReward(UUID playerId) {
        // Returns null when nothing is pending, and the entry is gone afterwards.
        return PENDING.remove(playerId);
    }

    public static boolean hasPending(UUID playerId) {
        return PENDING.containsKey(playerId);
    }

    // ── Multi rewards ───────────────────────────────────────────────────────

    /** Store a list of rewards for multi-open claiming. */
    public static void storeMultiRewards(UUID playerId, List<ItemStack> stacks) {
        List<ItemStack> copies = new ArrayList<>(stacks.size());
        for (ItemStack s : stacks) copies.add(s.m_41777_());
        // Replaces any earlier multi list for this player instead of appending to it.
        PENDING_MULTI.put(playerId, copies);
    }

    public static List<ItemStack> claimMultiRewards(UUID playerId) {
        return PENDING_MULTI.remove(playerId);
    }

    public static boolean hasPendingMulti(UUID playerId) {
        return PENDING_MULTI.containsKey(playerId);
    }

    /** Returns the number of pending multi-open rewards without removing them. */
    public static int peekMultiCount(UUID playerId) {
        List<ItemStack> list = PENDING_MULTI.get(playerId);
        return list == null ? 0 : list.size();
    }

    // ── Legendary messages ──────────────────────────────────────────────────

    public static void queueLegendaryMessage(UUID playerId, String message) {
        // Null and empty messages are dropped; ArrayDeque would reject a null element anyway.
        if (message == null || message.isEmpty()) return;
        LEGENDARY_MESSAGES.computeIfAbsent(playerId, k -> new ArrayDeque<>()).add(message);
    }

    public static String pollLegendaryMessage(UUID playerId) {
        ArrayDeque<String> queue = LEGENDARY_MESSAGES.get(playerId);
        if (queue == null || queue.isEmpty()) return null;
        String msg = queue.poll();
        // Empty queues are removed so the map only holds players who still have messages.
        if (queue.isEmpty()) {
            LEGENDARY_MESSAGES.remove(playerId);
        }
        return msg;
    }

    /** Removes and returns the given message from the legendary queue if present. */
    public static String pollLegendaryMessageByContent(UUID playerId, String content) {
        if (content == null || content.isEmpty()) return null;
        ArrayDeque<String> queue = LEGENDARY_MESSAGES.get(playerId);
        if (queue == null || queue.isEmpty()) return null;
        // Removes only the first equal message, so duplicates stay queued.
        if (queue.remove(content)) {
            if (queue.isEmpty()) LEGENDARY_MESSAGES.remove(playerId);
            return content;
        }
        return null;
    }

    /** Allows one PacketLegendaryRequest for a legendary win whose sound goes to all players. */
    public static void allowLegendarySound(UUID playerId) {
        LEGENDARY_SOUNDS.merge(playerId, 1, Integer::sum);
    }

    /** Uses up one allowed legendary sound; false when the player has none left. */
    public static boolean useLegendarySound(UUID playerId) {
        Integer left = LEGENDARY_SOUNDS.get(playerId);
        if (left == null) return false;
        if (left > 1) LEGENDARY_SOUNDS.put(playerId, left - 1);
        else LEGENDARY_SOUNDS.remove(playerId);
        return true;
    }

    /** Drops the player's queued legendary messages and allowed legendary sounds. */
    public static void clearLegendaryMessages(UUID playerId) {
        LEGENDARY_MESSAGES.remove(playerId);
        LEGENDARY_SOUNDS.remove(playerId);
    }

    // ── Player data persistence ─────────────────────────────────────────────

    /**
     * Saves all in-memory pending rewards for this player into their forge persistent data,
     * then removes them from memory.
     */
    public static void savePendingToPlayerData(ServerPlayer player) {
        UUID id = player.m_20148_();
        CompoundTag data = player.getPersistentData();

        // Single reward
        ItemStack single = PENDING.remove(id);
        // Removed from memory before writing, so after this call the rewards live only in the
        // player data.
        if (single != null && !single.m_41619_()) {
            data.m_128365_(PLAYER_DATA_SINGLE, single.m_41739_(new CompoundTag()));
        } else {
            // Clears any older saved value so a later restore can't bring back a reward that was
            // already claimed.
            data.m_128473_(PLAYER_DATA_SINGLE);
        }

        // Multi rewards
        List<ItemStack> multi = PENDING_MULTI.remove(id);
        if (multi != null && !multi.isEmpty()) {
            ListTag list = new ListTag();
            for (ItemStack s : multi) {
                // Empty stacks are skipped. If all of them are empty, the key is removed just as
                // with no list.
                if (s != null && !s.m_41619_()) list.add(s.m_41739_(new CompoundTag()));
            }
            if (!list.isEmpty()) data.m_128365_(PLAYER_DATA_MULTI, list);
            else data.m_128473_(PLAYER_DATA_MULTI);
        } else {
            data.m_128473_(PLAYER_DATA_MULTI);
        }
    }

    /**
     * Restores pending rewards from forge persistent data back into memory and clears them.
     *
     * @return total number of rewards restored (0 if none)
     */
    public static int restoreFromPlayerData(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        UUID id = player.m_20148_();
        int count = 0;

        // Each key is removed once it is read, so a second restore in a row restores nothing.
        if (data.m_128425_(PLAYER_DATA_SINGLE, 10)) {
            ItemStack single = ItemStack.m_41712_(data.m_128469_(PLAYER_DATA_SINGLE));
            data.m_128473_(PLAYER_DATA_SINGLE);
            if (!single.m_41619_()) {
                // Replaces any single reward already in memory for this player.
                PENDING.put(id, single);
                count++;
            }
        }

        if (data.m_128425_(PLAYER_DATA_MULTI, 9)) {
            ListTag list = data.m_128437_(PLAYER_DATA_MULTI, 10);
            data.m_128473_(PLAYER_DATA_MULTI);
            List<ItemStack> stacks = new ArrayList<>(list.size());
            for (int i = 0; i < list.size(); i++) {
                ItemStack s = ItemStack.m_41712_(list.m_128728_(i));
                if (!s.m_41619_()) { stacks.add(s); count++; }
            }
            if (!stacks.isEmpty()) PENDING_MULTI.put(id, stacks);
        }

        // Sum of the non-empty single and multi stacks. For example, one single plus a list of
        // three with one empty gives 3.
        return count;
    }

    // ── Full claim with inventory-full handling ──────────────────────────────

    /**
     * Claims all single and multi rewards for the player, placing them in inventory.
     * Anything that doesn't fit stays stored in PENDING_MULTI.
     * If dropIfFull is true, un-fittable items are dropped at the player's feet instead.
     *
     * @return number of rewards given to the player or dropped at their feet
     */
    public static int claimAndGiveAll(ServerPlayer player, boolean dropIfFull) {
        UUID id = player.m_20148_();
        int count = 0;
        // Leftovers from both the single and the multi rewards collect here and all go back into
        // the multi list.
        List<ItemStack> unfitting = new ArrayList<>();

        // Single reward
        ItemStack single = claimReward(id);
        if (single != null && !single.m_41619_()) {
            player.m_150109_().m_36054_(single);
            // The stack is checked again after insertion. Only a fully emptied stack counts as
            // given; for a partly placed one, the remainder is dropped or kept.
            if (single.m_41619_()) {
                count++;
            } else if (dropIfFull) {
                dropAtFeet(player, single);
                count++;
            } else {
                unfitting.add(single.m_41777_());
            }
        }

        // Multi rewards
        List<ItemStack> multi = claimMultiRewards(id);
        if (multi != null) {
            for (ItemStack reward : multi) {
                if (reward == null || reward.m_41619_()) continue;
                player.m_150109_().m_36054_(reward);
                if (reward.m_41619_()) {
                    count++;
                } else if (dropIfFull) {
                    dropAtFeet(player, reward);
                    count++;
                } else {
                    unfitting.add(reward.m_41777_());
                }
            }
        }

        // Put back whatever didn't fit — preserved for later claim
        if (!unfitting.isEmpty()) {
            // The multi entry was removed above, so this put stores exactly the leftovers.
            // Example: with three rewards, two that fit and dropIfFull false, the call returns 2
            // and one stays pending.
            PENDING_MULTI.put(id, unfitting);
            player.m_213846_(Component.m_237113_(
                "§c[CasesMod] Inventory full — §e" + unfitting.size() +
                " §creward(s) kept pending. Use §6/casesmod claim §cwhen you have space."));
        }

        player.f_36095_.m_38946_();
        return count;
    }

    private static void dropAtFeet(ServerPlayer player, ItemStack stack) {
        // Spawns a copy at the player's position and leaves the caller's stack as it was.
        ItemEntity drop = new ItemEntity(
            player.m_9236_(),
            player.m_20185_(), player.m_20186_(), player.m_20189_(),
            stack.m_41777_()
        );
        drop.m_32010_(0); // Can be picked up immediately
        player.m_9236_().m_7967_(drop);
        player.m_213846_(Component.m_237113_(
            "§e[CasesMod] Inventory full — §f" + stack.m_41611_().getString() + " §edropped at your feet."
        ));
    }
}
