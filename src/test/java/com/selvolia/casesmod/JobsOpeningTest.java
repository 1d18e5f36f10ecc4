/*
 * Drives the whole opening flow. Right-clicking a held case opens the case screen, and its button
 * charges the price and starts the spin. When the spin ends, the reward screen lets the player
 * claim; a legendary win shows the totem animation first. Waits rely on the 20-tick spin the host
 * writes into the config. resize reruns a screen's init to show that this neither restarts the
 * reel nor replays sounds and particles. Results are matched against the printed trace of screens,
 * sounds, particles, chat and inventory.
 */
package com.selvolia.casesmod;

import java.util.List;

import com.selvolia.casesmod.network.CasesNetwork;
import com.selvolia.casesmod.network.PacketLegendaryRequest;
import com.selvolia.casesmod.screen.RewardScreen;
import com.selvolia.casesmod.screen.TotemAnimationScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class JobsOpeningTest extends JobsTestBase {

    @Test
    void job08_rightClickOpensTheCaseScreen() {
        // None of the screen's labels may print as MISSING.
        String out = run("/casesmod give Dev 1", "use", "look");
        has(out, "[screen] CaseScreen", "[look] CaseScreen \"Case Opening\"", "[look] button [Open Case!]");
        hasNot(out, "MISSING");
    }

    @Test
    void job09_openSpinClaimTakesCaseAndPrices() throws Exception {
        addCases(PRICED);
        // 4 emeralds and 3 levels cover the Iron Case price of 3 emeralds and 2 levels, leaving 1
        // of each once it is opened.
        String out = run("/casesmod give Dev 21", "item minecraft:emerald 4", "xp 3",
                "use", "click Open Case!", "wait 0.3");
        // Resizing mid-spin reruns the screen's init, and the reel must still show the rolled iron
        // ingots.
        resize();
        has(run("look"), "[look] item minecraft:iron_ingot x4");
        out += run("wait 2.2", "look");
        // The click and the chime each sound exactly once, which shows the resize did not start a
        // second spin.
        has(out, "[sound] minecraft:ui.button.click ×1", "[sound] minecraft:block.note_block.harp",
                "[sound] minecraft:block.note_block.chime ×1", "[screen] RewardScreen",
                "[look] RewardScreen \"You won!\"", "[look] item minecraft:iron_ingot x4", "[look] button [Claim]");
        out = run("click Claim", "inv");
        // After claiming, the case with id 21 is gone and the Default Case (id 1) given by the
        // payment command is in the inventory.
        has(out, "[screen] none", "minecraft:iron_ingot x4", "minecraft:emerald x1", "XP level 1",
                "casesmod:case_item x1 {CaseID:1,");
        hasNot(out, "{CaseID:21,");
    }

    @Test
    void job10_openFiveSpinsFiveReelsAndClaimsAll() throws Exception {
        addCases("{\"caseName\":\"Five Case\",\"caseId\":25,\"XP_price\":true,\"XP\":1,"
                + "\"loot\":[{\"item\":\"minecraft:gold_ingot\",\"min\":2,\"rarity\":\"rare\"}]}");
        String give = "/casesmod give Dev 25";
        // Four cases are one short of a multi-open, so only the single button appears. Two more
        // make six, which brings up Open x5.
        String four = run(give, give, give, give, "xp 6", "use", "look", "esc");
        has(four, "[look] button [Open Case!]");
        hasNot(four, "Open x5");
        has(run(give, give, "use", "look"), "[look] button [Open x5]");
        // Open x5 spends five cases and 5 levels, leaving one case and 1 level. Each of the five
        // rare wins spawns 15 enchant particles, 75 in all, and the five wins of 2 gold make 10
        // ingots.
        String out = run("click Open x5", "look", "wait 3.8", "look");
        has(out, "[screen] MultiCaseScreen", "[look] MultiCaseScreen \"Opening x5...\"",
                "[screen] MultiRewardScreen", "[look] MultiRewardScreen \"You won 5 items!\"",
                "[particle] minecraft:enchant ×75");
        resize();
        // Resizing the multi reward screen must not replay its particles or sounds.
        hasNot(run("wait 0.1"), "[particle]", "[sound]");
        has(run("click Claim", "inv"), "[screen] none", "casesmod:case_item x1 {CaseID:25,",
                "minecraft:gold_ingot x10", "XP level 1");

        // The only loot item of case 26 is unknown, so the multi-open must fail with an error, and
        // the payment command that would give a Default Case must not run.
        addCases("{\"caseName\":\"Bad Case\",\"caseId\":26,\"Command_price\":true,"
                + "\"Command\":\"/casesmod give %player% 1\",\"loot\":[{\"item\":\"minecraft:nope\"}]}");
        give = "/casesmod give Dev 26";
        out = run(give, give, give, give, give, "select 2", "use", "click Open x5");
        has(out, "[chat] [CasesMod] Unknown item 'minecraft:nope'");
        hasNot(out, "Gave Default Case");
    }

    @Test
    void job11_legendaryWinAnnouncesPlaysSoundAndShowsTotem() throws Exception {
        // The message template keeps its surrounding spaces, and the chat line must show them with
        // {player} and {item} filled in.
        writeYml("legendary:\n  message: \" {player} won {item} \"\n");
        addCases("{\"caseName\":\"Star Case\",\"caseId\":23,"
                + "\"loot\":[{\"item\":\"minecraft:diamond\",\"rarity\":\"legendary\"}]}");
        String out = run("/casesmod give Dev 23", "use", "click Open Case!", "wait 2.5");
        has(out, "[chat]  Dev won Diamond \n", "[sound] minecraft:entity.wither.spawn ×1",
                "[screen] TotemAnimationScreen", "[activation] minecraft:diamond x1",
                "[particle] minecraft:totem_of_undying ×50");
        // Once the totem animation ends, the reward screen takes over and the claim gives the
        // diamond.
        has(run("wait 2.4", "click Claim", "inv"), "[screen] RewardScreen", "minecraft:diamond x1");
        // A legendary sound request sent without a legendary win must play nothing.
        CasesNetwork.CHANNEL.sendToServer(new PacketLegendaryRequest("minecraft:entity.wither.spawn"));
        hasNot(run("wait 0.1"), "[sound]");
    }

    @Test
    void totemAnimationPlaysEachItemOnceThenHandsOver() {
        ItemStack book = new ItemStack(Items.f_42690_);
        // Two identical books are queued. After 0.1 s only one activation has played and the
        // reward screen is not yet shown, so the items play one at a time before the hand-over.
        Minecraft.m_91087_().m_91152_(new TotemAnimationScreen(List.of(book, book), new RewardScreen(book, "rare")));
        resize();
        String out = run("wait 0.1");
        has(out, "[activation] minecraft:enchanted_book x1 ×1");
        hasNot(out, "[screen] RewardScreen");
        // With nothing to animate, the animation hands over to the reward screen at once.
        Minecraft.m_91087_().m_91152_(new TotemAnimationScreen(List.of(), new RewardScreen(book, "rare")));
        has(run("wait 0.1"), "[screen] RewardScreen");
    }

    @Test
    void job17_rewardScreenSpawnsRarityParticles() throws Exception {
        addCases(PLAIN);
        // A rare win spawns 15 enchant particles on the reward screen.
        has(run("/casesmod give Dev 22", "use", "click Open Case!", "wait 2.5"),
                "[screen] RewardScreen", "[particle] minecraft:enchant ×15");
        resize();
        hasNot(run("wait 0.1"), "[particle]", "[sound]");
    }

    @Test
    void rightClickRefusesMissingPricesAndBadIds() throws Exception {
        addCases(PRICED);
        // Each use is refused in turn: with no XP; then with 2 levels but no emeralds; then a bare
        // case item with no CaseID in slot 1; then a loot-made case with unknown id 3 in slot 2.
        String out = run("/casesmod give Dev 21", "use", "xp 2", "use",
                "item casesmod:case_item", "select 1", "use",
                "loot {\"function\":\"casesmod:set_case_id\",\"case_id\":3}", "select 2", "use");
        has(out, "[chat] [CasesMod] Not enough XP levels! Need 2 level(s) to open this case (you have 0).",
                "[chat] [CasesMod] Need 3x Emerald. Left-click to preview contents.",
                "[chat] [CasesMod] This case has no CaseID!",
                "[chat] [CasesMod] Case ID 3 not found in /config/CasesMod/cases/");
        hasNot(out, "[screen]");
    }

    @Test
    void openRefusedWhenThePaymentCommandFails() throws Exception {
        // The payment command now gives case 99, which does not exist, so the command fails and
        // the open must be refused with the case, emeralds and levels all kept.
        addCases(PRICED.replace("give %player% 1", "give %player% 99"));
        String out = run("/casesmod give Dev 21", "item minecraft:emerald 3", "xp 2", "use", "click Open Case!",
                "esc", "inv");
        has(out, "[chat] [CasesMod] Payment command failed. Cannot open this case.",
                "CaseID:21", "minecraft:emerald x3", "XP level 2");
    }

    @Test
    void fullInventoryKeepsRewardPendingUntilClaimDropsIt() throws Exception {
        addCases(PLAIN);
        // 2240 diamonds fill 35 slots and the two cases take the last one. After one case is used,
        // the remaining case still keeps the inventory full, so the reward stays pending.
        String out = run("/casesmod give Dev 22", "/casesmod give Dev 22", "item minecraft:diamond 2240",
                "use", "click Open Case!", "wait 2.5", "click Claim");
        has(out, "[chat] [CasesMod] Inventory full — 1 reward(s) kept pending. Use /casesmod claim when you have space.");
        // A new open is refused while a reward is pending.
        has(run("use"), "[chat] [CasesMod] You have pending rewards! Use /casesmod claim first.");
        // Claiming with the inventory still full drops the gold at the player's feet and still
        // counts the reward as claimed.
        has(run("/casesmod claim"), "[chat] [CasesMod] Inventory full — Gold Ingot dropped at your feet.",
                "[drop] minecraft:gold_ingot x2", "[chat] [CasesMod] Claimed 1 pending reward(s).");
    }
}
