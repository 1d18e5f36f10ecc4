/*
 * Client-side checks against the shared booted game: each test types verbs through the inherited
 * run helper and matches the printed trace with has and hasNot, or reads registries and client
 * state directly. The verbs "/casesmod give", "loot" and "item" put case stacks into the
 * inventory, "select" picks the hotbar slot and "hold" prints the held stack's name, tooltip,
 * model property and drawn texture. The order of verbs therefore decides which stack is inspected.
 * The base class resets the inventory and config before each test, so slot numbers start from 0.
 */
package com.selvolia.casesmod;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvolia.casesmod.network.CasesNetwork;
import com.selvolia.casesmod.network.PacketRequestPreview;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class JobsClientTest extends JobsTestBase {

    /**
     * Builds an id in the mod's namespace; for example, mod("case_item") names casesmod:case_item.
     */
    private static ResourceLocation mod(String path) {
        return new ResourceLocation(CasesMod.MODID, path);
    }

    @Test
    void job01_modLoadingRegistersEverything() {
        // Each lookup proves the matching registration ran during mod loading, and the last line
        // checks that a client item property is attached to the case item.
        assertTrue(ForgeRegistries.ITEMS.containsKey(mod("case_item")));
        assertTrue(ForgeRegistries.MENU_TYPES.containsKey(mod("case_menu")));
        assertTrue(ForgeRegistries.LOOT_FUNCTION_TYPES.containsKey(mod("set_case_id")));
        assertNotNull(ItemProperties.get(CasesMod.CASE_ITEM.get(), mod("case_id")));
    }

    @Test
    void job07_caseNameAndTooltip() {
        // Case 1 comes from the default config, which defines 9 loot entries, hence the "Items: 9"
        // tooltip line.
        String out = run("/casesmod give Dev 1", "hold");
        has(out, "\"Default Case\"", "[hold] tooltip ID: 1", "[hold] tooltip Items: 9");
        assertTrue(Minecraft.m_91087_().f_91074_.m_21205_().m_41611_().styles().contains(ChatFormatting.GOLD));
        // The loot function puts a case with an id no file defines into slot 1, because slot 0
        // still holds the given case; that is why "select 1" comes before "hold".
        has(run("loot {\"function\":\"casesmod:set_case_id\",\"case_id\":3}", "select 1", "hold"),
                "\"Case #3 (not loaded)\"", "[hold] tooltip Case ID 3 not found in config");
        // A bare case item with no CaseID lands in slot 2 and falls back to the unknown name and
        // the give hint.
        has(run("item casesmod:case_item", "select 2", "hold"),
                "\"Unknown Case\"", "[hold] tooltip No CaseID — use /casesmod give");
    }

    @Test
    void job12_attackPreviewsSortedScrollsAndCloses() throws Exception {
        // Builds 16 emerald entries N0 to N15 with chances 1 to 16, and only the last one is
        // legendary, so sorting by rarity must move N15 from the end of the file to the top.
        StringBuilder loot = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            loot.append(i == 0 ? "" : ",").append("{\"item\":\"minecraft:emerald\",\"displayName\":\"N").append(i)
                    .append("\",\"chance\":").append(i + 1).append(",\"rarity\":\"")
                    .append(i == 15 ? "legendary" : "common").append("\"}");
        }
        addCases("{\"caseName\":\"Big Case\",\"caseId\":24,\"loot\":[" + loot + "]}");
        // Attacking with a case in hand opens the preview screen instead of using the case.
        String out = run("/casesmod give Dev 24", "attack", "look");
        has(out, "[screen] CasePreviewScreen", "[look] CasePreviewScreen \"Big Case — Contents\"",
                "[look] text 16 items, sorted by rarity\n[look] text N15\n[look] text Legendary\n");
        // Only part of the list fits on the screen. N14 is hidden at first; after scrolling by -5,
        // N14 appears and the top entry N15 drops out of view.
        hasNot(out, "text N14\n");
        out = run("scroll -5", "look", "click Close");
        has(out, "text N14\n", "[screen] none");
        hasNot(out, "text N15\n");

        // Sends the preview request packet straight to the server; after the short wait the same
        // preview screen must be open on the client.
        CasesNetwork.CHANNEL.sendToServer(new PacketRequestPreview(24));
        has(run("wait 0.1", "look", "esc"), "[look] CasePreviewScreen \"Big Case — Contents\"", "[screen] none");
    }

    @Test
    void job15_lootFunctionSetsCaseId() {
        // For id 1, both CaseID and CustomModelData come out as 1, on the loot output and in
        // inventory slot 0.
        has(run("loot {\"function\":\"casesmod:set_case_id\",\"case_id\":1}", "inv"),
                "[loot] casesmod:case_item x1 {CaseID:1,CustomModelData:1}",
                "[inv] slot 0: casesmod:case_item x1 {CaseID:1,CustomModelData:1}");
    }

    @Test
    void job16_caseItemDrawsItsOwnOrTheDefaultTexture() {
        // Case 1 draws the default texture, while id 77 reports its model property as 77.0 and
        // draws a texture whose path is built from the id.
        has(run("/casesmod give Dev 1", "hold"), "[hold] drew casesmod:textures/item/case_default.png");
        has(run("loot {\"function\":\"casesmod:set_case_id\",\"case_id\":77}", "select 1", "hold"),
                "[hold] property casesmod:case_id = 77.0", "[hold] drew casesmod:textures/item/77.png");
    }

    @Test
    void job19_creativeTabOffersTheCaseItem() {
        // The creative tab listing must include one case item.
        has(run("tab"), "casesmod:case_item x1");
    }
}
