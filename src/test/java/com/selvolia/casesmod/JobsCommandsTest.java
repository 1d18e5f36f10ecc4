/*
 * End-to-end checks of the /casesmod commands through the shared game. Each test types commands as
 * the player or from the console and matches the chat, inventory and drop lines printed back.
 * Cases added with addCases are reloaded before use, so ids 21 and 22 exist only inside the test
 * that adds them. The base class restores config and inventory afterwards.
 */
package com.selvolia.casesmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import com.selvolia.casesmod.config.YmlConfig;

import org.junit.jupiter.api.Test;

class JobsCommandsTest extends JobsTestBase {

    @Test
    void job02_serverStartWritesAndReadsMissingConfig() throws Exception {
        // With both config files gone, the logout and login pair must write the default yml and
        // default.json and read them back, so the spin length returns to 100 ticks and case 1 is
        // listed again.
        deleteConfig();
        run("logout", "login");
        assertTrue(Files.readString(YML).contains("duration_ticks: 100"));
        assertEquals(100, YmlConfig.getInstance().spinDurationTicks);
        assertTrue(Files.readString(CONFIG.resolve("cases/default.json")).contains("\"caseName\": \"Default Case\""));
        has(run("/casesmod list"), "#1 — Default Case (9 items)");
    }

    @Test
    void job03_giveIntoInventoryOrAtFeet() {
        has(run("/casesmod give Dev 1", "inv"), "[chat] [CasesMod] Gave Default Case (ID: 1) to Dev.",
                "[inv] slot 0: casesmod:case_item x1 {CaseID:1,CustomModelData:1}");
        // "die" empties the inventory. 2304 diamonds are 36 stacks of 64, enough to fill every
        // main inventory slot, so the given case must drop at the player's feet.
        has(run("die", "item minecraft:diamond 2304", "/casesmod give Dev 1"),
                "[chat] [CasesMod] Inventory full — case dropped at Dev's feet.",
                "[drop] casesmod:case_item x1 {CaseID:1,CustomModelData:1}");
    }

    @Test
    void job04_listShowsCasesWithItemCounts() {
        has(run("/casesmod list"), "[chat] [CasesMod] Loaded cases (1):", "[chat]   #1 — Default Case (9 items)");
    }

    @Test
    void job05_reloadReadsCasesAndConfigAndSyncsThePlayer() throws Exception {
        writeCases(PLAIN);
        // The yml is changed before the reload, so one reload must pick up both the new case file
        // (2 cases with the default) and the particle count that later shows as ×4 on the reward
        // screen.
        writeYml("particles:\n  rare:\n    count: 4\n");
        has(run("/casesmod reload"), "[chat] [CasesMod] Reloaded. 2 case(s) loaded.");
        has(run("/casesmod give Dev 22", "use", "click Open Case!", "wait 2.5"),
                "[screen] RewardScreen", "[particle] minecraft:enchant ×4");
        // Closes the open reward screen by claiming it.
        run("click Claim");
    }

    @Test
    void job06_claimGivesPendingRewards() throws Exception {
        addCases(PLAIN);
        // Claiming without waiting for the spin to end takes the pending reward, so the claim
        // command hands over the 2 gold ingots.
        String out = run("/casesmod give Dev 22", "use", "click Open Case!", "/casesmod claim", "inv");
        has(out, "[chat] [CasesMod] Claimed 1 pending reward(s).", "minecraft:gold_ingot x2");
    }

    @Test
    void giveRefusesIdBelowOneInTheParser() {
        // The id argument has a lower bound of 1, so the command parser rejects 0 and nothing
        // reaches the inventory.
        has(run("/casesmod give Dev 0", "inv"), "[chat] Integer must be at least 1, got 0");
        hasNot(run("inv"), "[inv] slot");
    }

    @Test
    void giveRefusesUnknownCase() {
        has(run("/casesmod give Dev 5"),
                "[chat] [CasesMod] Case ID 5 not found. Use /casesmod list to see available cases.");
        hasNot(run("inv"), "[inv] slot");
    }

    @Test
    void adminCommandsNeedPermissionTwo() {
        // At permission level 0, give, list and reload produce none of their output, while claim
        // still runs and reports nothing pending.
        String out = run("perm 0", "/casesmod give Dev 1", "/casesmod list", "/casesmod reload", "/casesmod claim", "inv");
        hasNot(out, "Gave", "Loaded cases", "Reloaded", "[inv] slot");
        has(out, "[chat] [CasesMod] You have no pending rewards.");
    }

    @Test
    void claimFromTheConsoleIsRefused() {
        // The console verb runs the command with no player behind it, so claim has nobody to give
        // to.
        has(run("console /casesmod claim"), "[console] [CasesMod] Must be run by a player.");
    }
}
