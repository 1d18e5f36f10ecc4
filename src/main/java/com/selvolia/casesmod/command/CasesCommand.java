/*
 * Registers the /casesmod command tree on the Forge event bus and runs each subcommand against
 * shared singletons. claim works for any player; give, list and reload also need a requires check
 * at level 2. Case data comes from CaseRegistry, and pending rewards come from
 * PendingRewardManager, keyed by player UUID. reload refreshes YmlConfig and then CaseRegistry,
 * and pushes both to every online player over CasesNetwork.CHANNEL. Each handler returns 0 on
 * failure; otherwise it returns a count (claimed, listed or loaded) or 1 for a give.
 */
package com.selvolia.casesmod.command;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.selvolia.casesmod.config.CaseDefinition;
import com.selvolia.casesmod.config.CaseRegistry;
import com.selvolia.casesmod.config.YmlConfig;
import com.selvolia.casesmod.item.CaseItem;
import com.selvolia.casesmod.network.CasesNetwork;
import com.selvolia.casesmod.network.PacketSyncCases;
import com.selvolia.casesmod.network.PacketSyncConfig;
import com.selvolia.casesmod.network.PendingRewardManager;

import java.util.Collection;
import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "casesmod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CasesCommand {

    /**
     * Forge calls this static method because the class subscribes to the FORGE bus, so the tree is
     * rebuilt whenever commands are registered.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // caseId is parsed with a minimum of 1, so "/casesmod give Steve 0" fails during parsing
        // before giveCase runs.
        event.getDispatcher().register(
                Commands.m_82127_("casesmod")

                        // /casesmod claim
                        .then(Commands.m_82127_("claim")
                                .executes(CasesCommand::claimRewards))

                        // /casesmod give <player> <caseId>
                        .then(Commands.m_82127_("give")
                                .requires(src -> src.m_6761_(2))
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("caseId", IntegerArgumentType.integer(1))
                                                .executes(CasesCommand::giveCase))))

                        // /casesmod list
                        .then(Commands.m_82127_("list")
                                .requires(src -> src.m_6761_(2))
                                .executes(CasesCommand::listCases))

                        // /casesmod reload
                        .then(Commands.m_82127_("reload")
                                .requires(src -> src.m_6761_(2))
                                .executes(CasesCommand::reloadCases))
        );
    }

    /**
     * /casesmod claim — claims all pending case rewards of the sender.
     */
    private static int claimRewards(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player;
        // Resolving the player throws for a non-player sender such as the console; that sender
        // gets an error and result 0.
        try { player = ctx.getSource().m_81375_(); }
        catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237113_("§c[CasesMod] Must be run by a player."));
            return 0;
        }

        // The single and multi queues are checked separately, so claiming goes ahead when either
        // one holds rewards.
        boolean hasSingle = PendingRewardManager.hasPending(player.m_20148_());
        boolean hasMulti  = PendingRewardManager.hasPendingMulti(player.m_20148_());
        if (!hasSingle && !hasMulti) {
            ctx.getSource().m_288197_(() -> Component.m_237113_("§7[CasesMod] You have no pending rewards."), false);
            return 0;
        }

        // The count returned here feeds both the chat message and the command result, for example
        // 3 rewards gives "Claimed 3" and a result of 3.
        int claimed = PendingRewardManager.claimAndGiveAll(player, true);
        ctx.getSource().m_288197_(() ->
                Component.m_237113_("§a[CasesMod] Claimed §e" + claimed + " §apending reward(s)."), false);
        return claimed;
    }

    /**
     * /casesmod give <player> <caseId>
     * Gives a case item; if the inventory is full, it's dropped at the player's feet.
     */
    private static int giveCase(CommandContext<CommandSourceStack> ctx) {
        int caseId;
        ServerPlayer target;
        try {
            // If either argument lookup throws, for example when the target cannot be resolved,
            // the sender gets the usage text and the command returns 0.
            caseId = IntegerArgumentType.getInteger(ctx, "caseId");
            target = EntityArgument.m_91474_(ctx, "player");
        } catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237113_("§cUsage: /casesmod give <player> <caseId>"));
            return 0;
        }

        // An unknown ID stops the command before any item is created and points the sender at
        // /casesmod list.
        Optional<CaseDefinition> defOpt = CaseRegistry.getInstance().getById(caseId);
        if (defOpt.isEmpty()) {
            ctx.getSource().m_81352_(Component.m_237113_(
                    "§c[CasesMod] Case ID " + caseId + " not found. Use /casesmod list to see available cases."));
            return 0;
        }
        CaseDefinition def = defOpt.get();

        // The stack is created before the insert attempt so the same instance can be dropped if
        // the inventory refuses it.
        ItemStack stack = CaseItem.create(caseId);

        boolean added = target.m_150109_().m_36054_(stack);
        // A false result from the inventory add sends this stack to the drop call instead, so the
        // case is never lost.
        if (!added) {
            // Drop if added returned false (inventory full)
            target.m_36176_(stack, false);
            ctx.getSource().m_288197_(() ->
                    Component.m_237113_("§e[CasesMod] Inventory full — case dropped at " +
                            target.m_7755_().getString() + "'s feet."), true);
        } else {
            target.f_36095_.m_38946_();
            ctx.getSource().m_288197_(() ->
                    Component.m_237113_("§a[CasesMod] Gave §e" + def.caseName +
                            " §a(ID: " + caseId + ") to §e" + target.m_7755_().getString() + "§a."), true);
        }
        // Both the added and the dropped branch count as success.
        return 1;
    }

    /** /casesmod list */
    private static int listCases(CommandContext<CommandSourceStack> ctx) {
        Collection<CaseDefinition> cases = CaseRegistry.getInstance().getAll();
        // An empty registry returns 0 and points at the config folder; otherwise a header and one
        // line per case follow.
        if (cases.isEmpty()) {
            ctx.getSource().m_288197_(() ->
                    Component.m_237113_("§c[CasesMod] No cases loaded. Check /config/CasesMod/cases/"), false);
            return 0;
        }
        ctx.getSource().m_288197_(() ->
                Component.m_237113_("§6[CasesMod] §7Loaded cases (" + cases.size() + "):"), false);
        for (CaseDefinition def : cases) {
            ctx.getSource().m_288197_(() ->
                    Component.m_237113_("  §e#" + def.caseId + " §7— §f" + def.caseName +
                            " §7(" + def.loot.size() + " items)"), false);
        }
        // For example, with three cases loaded the sender sees "Loaded cases (3):" followed by
        // three lines, and the command returns 3.
        return cases.size();
    }

    /** /casesmod reload — reloads the config and the case registry, then syncs all clients. */
    private static int reloadCases(CommandContext<CommandSourceStack> ctx) {
        // The config is loaded before the registry, and count is read after both loads, so the
        // reply reflects the freshly loaded cases.
        YmlConfig.getInstance().load();
        CaseRegistry.getInstance().load();
        int count = CaseRegistry.getInstance().count();

        // Broadcast updated config to all online players
        MinecraftServer server = ctx.getSource().m_81377_();
        // Without a server the broadcast is skipped, but the reload itself and the reply still
        // happen.
        if (server != null) {
            // The cases packet is built once and shared by every player, while the config packet
            // is rebuilt by fromServerConfig on each iteration.
            PacketSyncCases syncPacket = new PacketSyncCases(CaseRegistry.getInstance().getAll());
            for (ServerPlayer player : server.m_6846_().m_11314_()) {
                // Each player receives the config packet before the cases packet.
                CasesNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), PacketSyncConfig.fromServerConfig());
                CasesNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), syncPacket);
            }
        }

        ctx.getSource().m_288197_(() ->
                Component.m_237113_("§a[CasesMod] Reloaded. " + count + " case(s) loaded."), true);
        return count;
    }
}
