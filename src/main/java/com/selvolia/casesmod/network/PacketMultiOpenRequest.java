package com.selvolia.casesmod.network;

import com.selvolia.casesmod.config.CaseDefinition;
import com.selvolia.casesmod.config.CaseRegistry;
import com.selvolia.casesmod.config.YmlConfig;
import com.selvolia.casesmod.item.CaseItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Client → Server: player pressed "Open x5".
 *
 * Server behavior:
 *  1. Validates multiOpen is enabled.
 *  2. Rejects if the player still has an unclaimed single or multi reward.
 *  3. Requires a case with a CaseID in either hand and at least 5 of that case
 *     in the inventory.
 *  4. Validates price requirements (xp + items) at 5x.
 *  5. Rolls 5 rewards server-side, then runs the payment command 5 times.
 *  6. Consumes 5 cases and deducts 5x the xp / item price (not in creative).
 *  7. Stores the rewards in PendingRewardManager and sends PacketMultiSpinResult
 *     so the client can start 5 spin sequences.
 */
public class PacketMultiOpenRequest {

    /**
     * Drives the case count, the price multiples and the list sizes. Chat text still says "x5"
     * literally, so that text must change too if this value does.
     */
    public static final int MULTI_COUNT = 5;

    /**
     * No payload; the server works out the case from the player's own hands.
     */
    public void encode(FriendlyByteBuf buf) { /* no payload */ }

    public static PacketMultiOpenRequest decode(FriendlyByteBuf buf) {
        return new PacketMultiOpenRequest();
    }

    public static void handle(PacketMultiOpenRequest msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            // ── 1. Multi-open must be enabled ────────────────────────────────
            if (!YmlConfig.getInstance().multiOpenEnabled) {
                player.m_213846_(Component.m_237113_(
                    "§c[CasesMod] Multi-open is disabled on this server."));
                return;
            }

            // ── 2. No pending reward already active ─────────────────────────
            if (PendingRewardManager.hasPendingMulti(player.m_20148_())) {
                player.m_213846_(Component.m_237113_(
                    "§c[CasesMod] Claim your current rewards first!"));
                return;
            }
            if (PendingRewardManager.hasPending(player.m_20148_())) {
                player.m_213846_(Component.m_237113_(
                    "§c[CasesMod] Claim your current reward first!"));
                return;
            }

            // ── 3. Find CaseItem in hand ─────────────────────────────────────
            ItemStack caseStack = findCaseInHand(player);
            // findCaseInHand returns the empty stack when neither hand holds a case.
            if (caseStack.m_41619_()) {
                player.m_213846_(Component.m_237113_(
                    "§c[CasesMod] No case found in your hand."));
                return;
            }

            int caseId = CaseItem.getCaseId(caseStack);
            // Case ids below 1 are treated as missing.
            if (caseId < 1) {
                player.m_213846_(Component.m_237113_(
                    "§c[CasesMod] This case has no CaseID!"));
                return;
            }

            // ── 4. Player must have at least 5 of this case ─────────────────
            int totalCases = countCasesInInventory(player, caseId);
            if (totalCases < MULTI_COUNT) {
                player.m_213846_(Component.m_237113_(
                    "§c[CasesMod] You need at least " + MULTI_COUNT
                    + " cases to use Open x5 (you have " + totalCases + ")."));
                return;
            }

            // ── 5. Resolve case definition ───────────────────────────────────
            Optional<CaseDefinition> defOpt = CaseRegistry.getInstance().getById(caseId);
            if (defOpt.isEmpty()) {
                player.m_213846_(Component.m_237113_(
                    "§c[CasesMod] Case ID " + caseId + " not found in /config/CasesMod/cases/"));
                return;
            }
            CaseDefinition def = defOpt.get();

            // ── 6. Check payment — 5x the single-open price ─────────────────
            if (!player.m_7500_()) {
                // XP check
                if (def.xpPrice) {
                    // Example: an xpCost of 3 requires 15 levels.
                    int totalXpCost = def.xpCost * MULTI_COUNT;
                    if (player.f_36078_ < totalXpCost) {
                        player.m_213846_(Component.m_237113_(
                            "§c[CasesMod] Not enough XP levels to open x5! Need §e"
                            + totalXpCost + " §clevel(s) (you have §e" + player.f_36078_ + "§c)."));
                        return;
                    }
                }
                // Item check
                if (def.itemPrice) {
                    // An empty price stack means the configured item did not resolve; refuse
                    // rather than charge nothing.
                    if (def.priceItemStack.m_41619_()) {
                        player.m_213846_(Component.m_237113_(
                            "§c[CasesMod] Item_price config error for this case."));
                        return;
                    }
                    // Example: an itemCount of 4 checks for 20 items.
                    int totalItemCost = def.itemCount * MULTI_COUNT;
                    if (!CaseItem.hasPriceItems(player, def.priceItemStack, totalItemCost)) {
                        player.m_213846_(Component.m_237113_(
                            "§c[CasesMod] Need §e" + totalItemCost + "x §e"
                            + def.priceItemStack.m_41611_().getString() + " §cto open x5."));
                        return;
                    }
                }
            }

            // ── 7. Roll 5 rewards server-side ─────────────────────────────
            Random rng = ThreadLocalRandom.current();
            List<ItemStack> rewards = new ArrayList<>(MULTI_COUNT);
            List<PacketSpinResult> spins = new ArrayList<>(MULTI_COUNT);

            for (int i = 0; i < MULTI_COUNT; i++) {
                CaseDefinition.LootEntry winner = def.rollLoot(rng);
                // Cases, XP, items and the command price are only taken after all five rolls
                // succeed, so aborting here takes none of them.
                if (winner == null) {
                    player.m_213846_(Component.m_237113_(
                        "§c[CasesMod] No loot in case '" + def.caseName + "'!"));
                    return;
                }
                ItemStack reward = winner.buildStack(rng);
                if (reward.m_41619_()) {
                    player.m_213846_(Component.m_237113_(
                        "§c[CasesMod] Unknown item '" + winner.item + "'"));
                    return;
                }
                rewards.add(reward);

                // Legendary broadcast / message per reward
                String soundId = "";
                String msgStr  = "";
                boolean broadcastSound = false;
                // The rarity comparison is exact and case-sensitive.
                if ("legendary".equals(winner.rarity)) {
                    msgStr = buildLegendaryMessage(player, reward);
                    YmlConfig cfg = YmlConfig.getInstance();
                    // When sound is inactive, the id stays "" and the flag stays false, so the
                    // client plays nothing.
                    if (cfg.isSoundActive()) {
                        soundId        = cfg.legendarySoundId;
                        broadcastSound = cfg.legendarySoundBroadcast;
                    }
                    // PacketLegendaryMessage looks up this exact text, so the client must echo
                    // msgStr unchanged. It is queued below, once the payment command has run.
                }

                spins.add(PacketSpinResult.build(winner, def, reward,
                        soundId, msgStr, broadcastSound, rng));
            }

            // The command price is charged only once all five rolls have a reward, because
            // running the command is its only check and cannot be undone.
            if (!player.m_7500_()) {
                // Command check — run once per open (5x total)
                if (def.commandPrice && !def.commandStr.isEmpty()) {
                    MinecraftServer server = player.m_20194_();
                    String playerName = player.m_7755_().getString();
                    String cmd = def.commandStr
                        .replace("%player%", playerName)
                        .replace("<player>", playerName);
                    for (int ci = 0; ci < MULTI_COUNT; ci++) {
                        int result = 0;
                        try {
                            result = server.m_129892_().m_230957_(
                                server.m_129893_(), cmd);
                        } catch (Exception e) {
                            // treat as failure
                        }
                        if (result <= 0) {
                            player.m_213846_(Component.m_237113_(
                                "§c[CasesMod] Payment command failed on attempt " + (ci + 1) + ". Cannot open x5."));
                            return;
                        }
                    }
                }
            }

            // Legendary messages and sounds are queued only for an open that has been paid for.
            for (PacketSpinResult spin : spins) {
                PendingRewardManager.queueLegendaryMessage(player.m_20148_(), spin.getLegendaryMessage());
                if (spin.isBroadcastSound()) PendingRewardManager.allowLegendarySound(player.m_20148_());
            }

            // ── 8. Consume 5 cases + deduct 5x price ──────────────────────
            if (!player.m_7500_()) {
                consumeCases(player, caseId, MULTI_COUNT);
                if (def.xpPrice) {
                    player.m_6749_(-(def.xpCost * MULTI_COUNT));
                }
                if (def.itemPrice && !def.priceItemStack.m_41619_()) {
                    CaseItem.consumePriceItems(player, def.priceItemStack,
                            def.itemCount * MULTI_COUNT);
                }
            }

            // ── 9. Store rewards and send to client ────────────────────────
            PendingRewardManager.storeMultiRewards(player.m_20148_(), rewards);

            CasesNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new PacketMultiSpinResult(caseId, spins)
            );
        });
        ctx.get().setPacketHandled(true);
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private static ItemStack findCaseInHand(ServerPlayer player) {
        // The main hand is checked first; if both hands hold cases, the main-hand case id is used.
        if (player.m_21205_().m_41720_() instanceof CaseItem) return player.m_21205_();
        if (player.m_21206_().m_41720_() instanceof CaseItem) return player.m_21206_();
        return ItemStack.f_41583_;
    }

    /**
     * Must cover the same places consumeCases takes from, or the count check and the removal
     * disagree.
     */
    private static int countCasesInInventory(ServerPlayer player, int caseId) {
        int count = 0;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_41720_() instanceof CaseItem && CaseItem.getCaseId(stack) == caseId)
                count += stack.m_41613_();
        }
        ItemStack offhand = player.m_21206_();
        if (offhand.m_41720_() instanceof CaseItem && CaseItem.getCaseId(offhand) == caseId)
            count += offhand.m_41613_();
        return count;
    }

    /**
     * Takes from f_35974_ in slot order, then takes any remainder from the offhand. Example:
     * needing 5 with slot stacks of 2 and 1 and an offhand of 4 removes 2, then 1, then 2 from the
     * offhand.
     */
    private static void consumeCases(ServerPlayer player, int caseId, int count) {
        int remaining = count;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (remaining <= 0) break;
            if (!(stack.m_41720_() instanceof CaseItem)
                    || CaseItem.getCaseId(stack) != caseId) continue;
            int take = Math.min(remaining, stack.m_41613_());
            stack.m_41774_(take);
            remaining -= take;
        }
        if (remaining > 0) {
            ItemStack offhand = player.m_21206_();
            if (offhand.m_41720_() instanceof CaseItem
                    && CaseItem.getCaseId(offhand) == caseId) {
                int take = Math.min(remaining, offhand.m_41613_());
                offhand.m_41774_(take);
            }
        }
    }

    /**
     * Never returns null, so the result can be queued and sent directly.
     */
    private static String buildLegendaryMessage(ServerPlayer player, ItemStack reward) {
        YmlConfig cfg = YmlConfig.getInstance();
        String message = cfg.buildLegendaryMessage(
            player.m_7755_().getString(),
            reward.m_41611_().getString()
        );
        return message != null ? message : "";
    }
}
