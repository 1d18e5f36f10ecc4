/*
 * Builds the /casesmod command tree and runs its three branches against the shared CaseRegistry
 * singleton. Give looks up a case by id, builds the item with CaseItem.create, and inserts it into
 * the target's inventory or drops it. List prints each loaded definition. Reload reloads
 * YmlConfig, then the registry, then calls CasesNetwork. Handlers return 0 on failure, 1 for a
 * give, and the case count for list and reload.
 */
package com.selvolia.casesmod;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.selvolia.casesmod.config.CaseDefinition;
import com.selvolia.casesmod.config.CaseRegistry;
import com.selvolia.casesmod.config.YmlConfig;
import com.selvolia.casesmod.item.CaseItem;
import com.selvolia.casesmod.network.CasesNetwork;

import java.util.Collection;
import java.util.Optional;

import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class CasesCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // The whole tree sits behind one requires check at level 2, so all three subcommands share
        // it; the caseId parser rejects values below 1 before giveCase ever runs.
        dispatcher.register(class_2170.method_9247("casesmod")
            .requires(src -> src.method_9259(2))
            .then(class_2170.method_9247("give")
                .then(class_2170.method_9244("player", class_2186.method_9305())
                    .then(class_2170.method_9244("caseId", IntegerArgumentType.integer(1))
                        .executes(CasesCommand::giveCase))))
            .then(class_2170.method_9247("list")
                .executes(CasesCommand::listCases))
            .then(class_2170.method_9247("reload")
                .executes(CasesCommand::reloadCases))
        );
    }

    private static int giveCase(CommandContext<class_2168> ctx) {
        int caseId;
        class_3222 target;
        // Any exception while reading the arguments is caught and turned into a usage message with
        // result 0 rather than propagating.
        try {
            caseId = IntegerArgumentType.getInteger(ctx, "caseId");
            target = class_2186.method_9315(ctx, "player");
        } catch (Exception e) {
            ctx.getSource().method_9213(class_2561.method_43470("§cUsage: /casesmod give <player> <caseId>"));
            return 0;
        }

        Optional<CaseDefinition> defOpt = CaseRegistry.getInstance().getById(caseId);
        if (defOpt.isEmpty()) {
            ctx.getSource().method_9213(class_2561.method_43470(
                "§c[CasesMod] Case ID " + caseId + " not found. Use /casesmod list to see available cases."));
            return 0;
        }

        CaseDefinition def = defOpt.get();
        class_1799 stack = CaseItem.create(caseId);

        // When the insert reports false the stack is dropped at the player instead, so a full
        // inventory never fails the command and it still returns 1.
        boolean added = target.method_31548().method_7394(stack);
        if (!added) {
            target.method_7328(stack, false);
            ctx.getSource().method_9226(
                () -> class_2561.method_43470("§e[CasesMod] Inventory full — case dropped at " +
                    target.method_5477().getString() + "'s feet."), true);
        } else {
            target.field_7498.method_7623();
            ctx.getSource().method_9226(
                () -> class_2561.method_43470("§a[CasesMod] Gave §e" + def.caseName +
                    " §a(ID: " + caseId + ") to §e" + target.method_5477().getString() + "§a."), true);
        }
        return 1;
    }

    private static int listCases(CommandContext<class_2168> ctx) {
        Collection<CaseDefinition> cases = CaseRegistry.getInstance().getAll();
        if (cases.isEmpty()) {
            ctx.getSource().method_9226(
                () -> class_2561.method_43470("§c[CasesMod] No cases loaded. Check /config/CasesMod/cases/"), false);
            return 0;
        }
        ctx.getSource().method_9226(
            () -> class_2561.method_43470("§6[CasesMod] §7Loaded cases (" + cases.size() + "):"), false);
        // Each line shows id, name and loot size; the lambda captures this iteration's def, so
        // every supplier prints its own entry, and the result equals the number listed, e.g. 3
        // cases give 3.
        for (CaseDefinition def : cases) {
            ctx.getSource().method_9226(
                () -> class_2561.method_43470(
                    "  §e#" + def.caseId + " §7— §f" + def.caseName +
                    " §7(" + def.loot.size() + " items)"), false);
        }
        return cases.size();
    }

    private static int reloadCases(CommandContext<class_2168> ctx) {
        // Config loads before the registry, and the count and broadcast come after both, so they
        // see the freshly loaded set; an empty reload returns 0.
        YmlConfig.getInstance().load();
        CaseRegistry.getInstance().load();
        int count = CaseRegistry.getInstance().count();
        CasesNetwork.broadcastSyncCases(ctx.getSource().method_9211());
        ctx.getSource().method_9226(
            () -> class_2561.method_43470("§a[CasesMod] Reloaded. " + count + " case(s) loaded."), true);
        return count;
    }
}
