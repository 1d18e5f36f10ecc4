/*
 * Hands a leaving player any rewards PendingRewardManager still holds under their id, inserting
 * each stack into the inventory or dropping it when the insert fails, then clears their stored
 * legendary messages.
 */
package com.selvolia.casesmod;

import com.selvolia.casesmod.network.PendingRewardManager;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_3222;

public class PlayerDisconnectEventHandler {

    public static void onPlayerLoggedOut(class_3222 player) {
        class_1799 pending = PendingRewardManager.claimReward(player.method_5667());
        if (pending != null && !pending.method_7960()) {
            if (!player.method_31548().method_7394(pending)) {
                player.method_7328(pending, false);
            }
        }
        // Also give pending multi-rewards
        List<class_1799> multiPending = PendingRewardManager.claimMultiRewards(player.method_5667());
        // Null lists, null entries and empty stacks are skipped; each remaining stack that doesn't
        // fit is dropped on its own.
        if (multiPending != null) {
            for (class_1799 reward : multiPending) {
                if (reward != null && !reward.method_7960() && !player.method_31548().method_7394(reward)) {
                    player.method_7328(reward, false);
                }
            }
        }
        PendingRewardManager.clearLegendaryMessages(player.method_5667());
    }
}
