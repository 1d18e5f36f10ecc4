package com.selvolia.casesmod.network;

import com.selvolia.casesmod.config.CaseDefinition;
import com.selvolia.casesmod.config.CaseRegistry;
import com.selvolia.casesmod.config.YmlConfig;
import com.selvolia.casesmod.item.CaseItem;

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
 * Client -> Server: the player clicked "Open Case".
 *
 * <ol>
 *   <li>Refuse if the player still has unclaimed rewards.</li>
 *   <li>Find the CaseItem in the player's main hand or off-hand.</li>
 *   <li>Read its caseId via CaseItem.getCaseId().</li>
 *   <li>Validate payment (XP, items) unless the player is in creative.</li>
 *   <li>Roll the winner from the case's loot.</li>
 *   <li>Run the payment command (not in creative); its failure refuses the open.</li>
 *   <li>Consume the case and the price.</li>
 *   <li>Store the reward in PendingRewardManager.</li>
 *   <li>Reply with PacketSpinResult so the client can animate.</li>
 * </ol>
 */
public class PacketOpenRequest {

    public void encode(FriendlyByteBuf buf) {}

    public static PacketOpenRequest decode(FriendlyByteBuf buf) {
        return new PacketOpenRequest();
    }

    /**
     * Order matters. Guards and the XP and item checks come before the roll, so a refused open
     * takes nothing. The command price, the case and the XP and item prices are taken only after a
     * winner and a non-empty reward exist; running the command is its only check.
     */
    public static void handle(PacketOpenRequest msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Without a sender there is no player to check or charge, so the request is dropped.
            if (player == null) return;

            // Guard: pending item reward
            if (PendingRewardManager.hasPending(player.m_20148_())) {
                // Both pending checks run before anything is looked at or charged. A player
                // holding a stored single or multi reward cannot start another open.
                player.m_213846_(Component.m_237113_(
                        "§c[CasesMod] Claim your current reward first!"));
                return;
            }
            // Guard: pending multi-open rewards
            if (PendingRewardManager.hasPendingMulti(player.m_20148_())) {
                player.m_213846_(Component.m_237113_(
                        "§c[CasesMod] Claim your current rewards first!"));
                return;
            }

            // Find the case in the player's hands
            ItemStack caseStack = findCaseInHand(player);
            if (caseStack.m_41619_()) {
                player.m_213846_(Component.m_237113_("§c[CasesMod] No case found in your hand."));
                return;
            }

            int caseId = CaseItem.getCaseId(caseStack);
            // Ids below 1 are refused before any registry lookup.
            if (caseId < 1) {
                player.m_213846_(Component.m_237113_("§c[CasesMod] This case has no CaseID!"));
                return;
            }

            Optional<CaseDefinition> defOpt = CaseRegistry.getInstance().getById(caseId);
            if (defOpt.isEmpty()) {
                player.m_213846_(Component.m_237113_(
                        "§c[CasesMod] Case ID " + caseId + " not found in /config/CasesMod/cases/"));
                return;
            }
            CaseDefinition def = defOpt.get();

            // Validate payment (skipped for creative players)
            if (!player.m_7500_()) {
                // The XP check applies only when xpPrice is set. Having exactly xpCost levels is
                // enough.
                if (def.xpPrice && player.f_36078_ < def.xpCost) {
                    player.m_213846_(Component.m_237113_(
                            "§c[CasesMod] Not enough XP levels to open this case! Need §e"
                            + def.xpCost + " §clevel(s) (you have §e" + player.f_36078_ + "§c)."));
                    return;
                }
                if (def.itemPrice) {
                    // A case marked with an item price whose price stack fails this check is
                    // refused rather than opened without charge.
                    if (def.priceItemStack.m_41619_()) {
                        player.m_213846_(Component.m_237113_(
                                "§c[CasesMod] Item_price config error for this case."));
                        return;
                    }
                    if (!CaseItem.hasPriceItems(player, def.priceItemStack, def.itemCount)) {
                        player.m_213846_(Component.m_237113_(
                                "§c[CasesMod] Need §e" + def.itemCount + "x §e"
                                + def.priceItemStack.m_41611_().getString()
                                + "§c."));
                        return;
                    }
                }
            }

            // Roll winner
            Random rng = ThreadLocalRandom.current();
            CaseDefinition.LootEntry winner = def.rollLoot(rng);
            if (winner == null) {
                player.m_213846_(Component.m_237113_(
                        "§c[CasesMod] No loot entries in case '" + def.caseName + "'!"));
                return;
            }

            ItemStack reward = winner.buildStack(rng);
            if (reward.m_41619_()) {
                player.m_213846_(Component.m_237113_(
                        "§c[CasesMod] Unknown item '" + winner.item + "' — check config."));
                return;
            }

            // The command price is charged only once the roll has a reward, because running the
            // command is its only check and cannot be undone.
            if (!player.m_7500_()) {
                if (def.commandPrice && !def.commandStr.isEmpty()) {
                    String playerName = player.m_7755_().getString();
                    // Both placeholder spellings are replaced with the player's name.
                    String cmd = def.commandStr
                            .replace("%player%", playerName)
                            .replace("<player>", playerName);
                    MinecraftServer server = player.m_20194_();
                    // Starts at 0 so a thrown exception also counts as a failed payment; any
                    // result of 0 or below refuses the open.
                    int result = 0;
                    try {
                        result = server.m_129892_().m_230957_(server.m_129893_(), cmd);
                    } catch (Exception ignored) {}
                    if (result <= 0) {
                        player.m_213846_(Component.m_237113_(
                                "§c[CasesMod] Payment command failed. Cannot open this case."));
                        return;
                    }
                }
            }

            // Consume one case + pay for it
            if (!player.m_7500_()) {
                // Charging uses the same m_7500_() gate as the checks above, so a player skipped
                // there also pays nothing here. Exactly one case is taken per open.
                caseStack.m_41774_(1);
                // Negative amount: takes xpCost away.
                if (def.xpPrice) player.m_6749_(-def.xpCost);
                if (def.itemPrice && !def.priceItemStack.m_41619_()) {
                    CaseItem.consumePriceItems(player, def.priceItemStack, def.itemCount);
                }
            }

            // Store reward
            PendingRewardManager.storeReward(player.m_20148_(), reward);

            // Legendary broadcast + sound
            String legendarySoundId = "";
            // With these defaults a non-legendary win sends no sound id, an empty message and no
            // broadcast. PacketSpinResult reads "" as none.
            String legendaryMessage = "";
            boolean broadcastSound = false;
            if ("legendary".equals(winner.rarity)) {
                YmlConfig cfg = YmlConfig.getInstance();
                legendaryMessage = buildLegendaryMessage(player, reward);
                // The sound id and broadcast flag are filled only when sound is active. The
                // message is built and queued for any legendary win.
                if (cfg.isSoundActive()) {
                    legendarySoundId = cfg.legendarySoundId;
                    broadcastSound   = cfg.legendarySoundBroadcast;
                }
                PendingRewardManager.queueLegendaryMessage(player.m_20148_(), legendaryMessage);
                if (broadcastSound) PendingRewardManager.allowLegendarySound(player.m_20148_());
            }

            // Build and send spin result
            PacketSpinResult spinResult = PacketSpinResult.build(
                    winner, def, reward,
                    legendarySoundId, legendaryMessage, broadcastSound, rng);

            // The result goes only to the player who sent the request.
            CasesNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    spinResult);
        });
        ctx.get().setPacketHandled(true);
    }

    // ----- Helpers -----

    private static ItemStack findCaseInHand(ServerPlayer player) {
        // The main hand is checked first, so when both hands hold a case the main-hand stack is
        // the one opened and later shrunk by one.
        if (player.m_21205_().m_41720_() instanceof CaseItem) {
            return player.m_21205_();
        }
        if (player.m_21206_().m_41720_() instanceof CaseItem) {
            return player.m_21206_();
        }
        return ItemStack.f_41583_;
    }

    private static String buildLegendaryMessage(ServerPlayer player, ItemStack reward) {
        YmlConfig cfg = YmlConfig.getInstance();
        String message = cfg.buildLegendaryMessage(
                player.m_7755_().getString(),
                reward.m_41611_().getString());
        // A null message from the config becomes "", which downstream means no legendary message.
        return message != null ? message : "";
    }
}
