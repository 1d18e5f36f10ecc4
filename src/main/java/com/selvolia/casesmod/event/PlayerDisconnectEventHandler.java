package com.selvolia.casesmod.event;

import com.selvolia.casesmod.config.CaseRegistry;
import com.selvolia.casesmod.network.CasesNetwork;
import com.selvolia.casesmod.network.PacketSyncCases;
import com.selvolia.casesmod.network.PacketSyncConfig;
import com.selvolia.casesmod.network.PendingRewardManager;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Handles player login, logout, respawn and clone.
 *
 * On logout:
 *  - Save any unclaimed pending reward to PersistentData.
 *  - Remove player from the legendary message dedup set.
 *
 * On login:
 *  - Send config and case definitions to the client.
 *  - Restore persisted pending rewards from PersistentData.
 *  - Notify player of any unclaimed rewards.
 *
 * On respawn:
 *  - Notify player of any unclaimed rewards.
 *
 * On clone (death):
 *  - Copy CasesMod PersistentData keys to the fresh player entity so nothing
 *    is lost on death.
 */
@Mod.EventBusSubscriber(modid = "casesmod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PlayerDisconnectEventHandler {

    /**
     * Sent on every login, so a client always starts with the server's current config and the full
     * case registry before any reward is restored.
     */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Only ServerPlayer entities are handled; any other entity raising the event is ignored.
        if (!(event.getEntity() instanceof ServerPlayer)) return;
        ServerPlayer player = (ServerPlayer) event.getEntity();

        // Give client the current config and case definitions
        CasesNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                PacketSyncConfig.fromServerConfig());

        CasesNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new PacketSyncCases(
                        CaseRegistry
                                .getInstance().getAll()));

        // Restore persisted pending rewards
        int restored = PendingRewardManager.restoreFromPlayerData(player);

        // Only rewards restored from persistent data are announced; nothing is shown when the
        // count is 0.
        if (restored > 0) {
            player.m_213846_(Component.m_237113_(
                    "§e[CasesMod] You have §6" + restored
                            + " §epending reward(s)! Use §6/casesmod claim §eto collect them."));
        }
    }

    /**
     * Rewards are saved to persistent data before the dedup state is cleared, so onPlayerLoggedIn
     * can restore them on the next join.
     */
    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer)) return;
        ServerPlayer player = (ServerPlayer) event.getEntity();

        // Persist any unclaimed reward so it survives the disconnect
        PendingRewardManager.savePendingToPlayerData(player);

        // Clear legendary message dedup state
        PendingRewardManager.clearLegendaryMessages(player.m_20148_());
    }

    /**
     * Reminds the player of any unclaimed rewards after respawning.
     */
    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer)) return;
        ServerPlayer player = (ServerPlayer) event.getEntity();

        boolean hasSingle = PendingRewardManager.hasPending(player.m_20148_());
        boolean hasMulti  = PendingRewardManager.hasPendingMulti(player.m_20148_());

        // No reminder when neither a single nor a multi reward is pending.
        if (!hasSingle && !hasMulti) return;

        // A single pending reward always counts as 1, so a single plus a multi batch of 3 reports
        // 4.
        int count = (hasSingle ? 1 : 0)
                + (hasMulti  ? PendingRewardManager.peekMultiCount(player.m_20148_()) : 0);

        player.m_213846_(Component.m_237113_(
                "§e[CasesMod] You have §6" + count
                        + " §epending reward(s)! Use §6/casesmod claim §eto collect them."));
    }

    /**
     * Copy CasesMod PersistentData keys to the new player entity on clone
     * so pending rewards survive death.
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (!(event.getEntity() instanceof ServerPlayer)) return;
        if (!(event.getOriginal() instanceof ServerPlayer)) return;

        ServerPlayer newPlayer = (ServerPlayer) event.getEntity();
        ServerPlayer oldPlayer = (ServerPlayer) event.getOriginal();
        CompoundTag oldData = oldPlayer.getPersistentData();
        CompoundTag newData = newPlayer.getPersistentData();

        // Each key is carried over only if present on the old entity. Other persistent keys are
        // not touched here.
        if (oldData.m_128441_(PendingRewardManager.PLAYER_DATA_SINGLE))
            newData.m_128365_(PendingRewardManager.PLAYER_DATA_SINGLE,
                    oldData.m_128423_(PendingRewardManager.PLAYER_DATA_SINGLE));

        if (oldData.m_128441_(PendingRewardManager.PLAYER_DATA_MULTI))
            newData.m_128365_(PendingRewardManager.PLAYER_DATA_MULTI,
                    oldData.m_128423_(PendingRewardManager.PLAYER_DATA_MULTI));
    }
}
