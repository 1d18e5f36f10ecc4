/*
 * Shows every loot entry of one case definition as a scrollable five-column grid inside a 300×220
 * textured panel, with a Close button and no other actions. The constructor sorts a copy of the
 * entries by rarity rank, then by chance. It also builds one count-1 preview stack per entry from
 * a random source seeded with 0, and the two lists stay index-aligned. Init derives the scroll
 * range from the row count, and wheel events clamp the offset into it. Each render draws the
 * panel, a clipped grid, separator, scrollbar and widgets, then a tooltip for the stack recorded
 * as hovered during the grid pass.
 */
package com.selvolia.casesmod.screen;

import com.mojang.blaze3d.systems.RenderSystem;
import com.selvolia.casesmod.config.CaseDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Scrollable loot-table preview (view-only).
 */
@OnlyIn(Dist.CLIENT)
public class CasePreviewScreen extends Screen {

    // --- Rarity rank for sorting (lower index = rarer = first) ---
    private static final List<String> RARITY_ORDER =
            List.of("legendary", "epic", "rare", "uncommon", "common");

    // --- Texture ---
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("casesmod", "textures/gui/casepreviewscreen_gui.png");
    /**
     * The panel is the atlas's top-left 300×220 region, and the separator strip is copied from row
     * 191 of the same image.
     */
    private static final int TEX_W = 512, TEX_H = 256;

    // --- Panel dimensions ---
    private static final int PANEL_W = 300;
    private static final int PANEL_H = 220;

    // --- Loot grid ---
    private static final int CELL_W  = 54;
    private static final int CELL_H  = 68;
    /**
     * Each row advances CELL_H + CELL_GAP = 72 pixels and each column 58, so five columns span 5 ×
     * 58 − 4 = 286 pixels and end 293 pixels into the 300-wide panel.
     */
    private static final int CELL_GAP = 4;
    private static final int COLS     = 5;

    private final CaseDefinition def;
    // Sorted copy of loot entries - display only
    private final List<CaseDefinition.LootEntry> sortedLoot;
    // Pre-built preview stacks (one per sorted entry), count=1
    private final List<ItemStack> previewStacks;

    /**
     * This is the number of pixels the grid is shifted up, and the wheel handler keeps it within
     * 0..maxScroll.
     */
    private int scrollOffset = 0;
    private int maxScroll    = 0;

    // Last-hovered stack for deferred tooltips drawn outside scissor
    private ItemStack hoveredStack  = null;
    /**
     * These are written by renderLootCell during the grid pass and cleared before each pass, so a
     * hover from an earlier frame never produces a tooltip.
     */
    private int       hoveredMouseX = 0;
    private int       hoveredMouseY = 0;

    // =========================================================================

    public CasePreviewScreen(CaseDefinition def) {
        super(Component.m_237113_(def.caseName + " — Contents"));
        this.def = def;

        // Sort: primary = rarity rank (legendary first), secondary = chance ascending
        this.sortedLoot = new ArrayList<>(def.loot);
        sortedLoot.sort((a, b) -> {
            // Rarities missing from RARITY_ORDER get rank 5 and sort after common, so an entry
            // marked mythic lands after every common one.
            int ra = RARITY_ORDER.indexOf(a.rarity);
            int rb = RARITY_ORDER.indexOf(b.rarity);
            if (ra < 0) ra = RARITY_ORDER.size();
            if (rb < 0) rb = RARITY_ORDER.size();
            if (ra != rb) return Integer.compare(ra, rb);
            // Within one rank, lower chance comes first; two legendary entries at 0.5 and 2.0 sort
            // in that order.
            return Double.compare(a.chance, b.chance); // rarer first within same rank
        });

        // Build display stacks with a fixed seed so previews are stable across rebuilds
        Random fixedRng = new Random(0);
        this.previewStacks = new ArrayList<>(sortedLoot.size());
        for (CaseDefinition.LootEntry entry : sortedLoot) {
            ItemStack stack = entry.buildStack(fixedRng);
            // Empty stacks are still added, which keeps previewStacks aligned with sortedLoot by
            // index.
            if (!stack.m_41619_()) stack.m_41764_(1); // force count=1 for preview
            previewStacks.add(stack);
        }
    }

    // =========================================================================
    // INIT
    // =========================================================================

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Single Close button - view-only, no case-opening logic
        this.m_142416_(CaseButton.of(
                this.f_96543_ / 2 - 40, this.f_96544_ / 2 + 110 - 28,
                80, 20,
                Component.m_237113_("Close"),
                b -> this.m_7379_()));

        // Compute scroll range
        int rows       = (sortedLoot.size() + COLS - 1) / COLS;
        // Rows come from a ceiling division, so 11 entries give (11 + 4) / 5 = 3 rows, 216 content
        // pixels and maxScroll 216 − 158 = 58; zero entries give maxScroll 0.
        int contentH   = rows * (CELL_H + CELL_GAP);
        // This must match gridH in the render method, otherwise the scroll range stops matching
        // the clipped band.
        int gridH      = 158; // visible scroll-area height
        this.maxScroll  = Math.max(0, contentH - gridH);
        // The offset is reset on every init, so re-initialising starts the grid back at the top.
        this.scrollOffset = 0;
    }

    // =========================================================================
    // INPUT
    // =========================================================================

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Each wheel step moves 16 pixels, and a positive delta scrolls toward 0; the clamp
        // happens before the int cast, so offset 10 with delta 1 gives −6 and becomes 0.
        scrollOffset = (int) Math.max(0, Math.min(maxScroll, scrollOffset - delta * 16));
        return true;
    }

    @Override
    public boolean m_6913_() { return true; }   // closes on ESC

    @Override
    public boolean m_7043_() { return false; }  // does not pause the game

    // =========================================================================
    // RENDER
    // =========================================================================

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);

        int cx     = this.f_96543_ / 2;
        int cy     = this.f_96544_ / 2;
        int panelX = cx - PANEL_W / 2, panelY = cy - PANEL_H / 2;

        // --- Panel background ---
        {
            g.m_280262_();
            RenderSystem.setShader(GameRenderer::m_172817_);
            RenderSystem.setShaderColor(1, 1, 1, 1);
            RenderSystem.enableBlend(); RenderSystem.defaultBlendFunc();
            RenderSystem.disableDepthTest();

            g.m_280163_(TEXTURE,
                    panelX, panelY,
                    0, 0, PANEL_W, PANEL_H,
                    TEX_W, TEX_H);

            RenderSystem.enableDepthTest();
            RenderSystem.disableBlend();
        }

        // --- Title ---
        g.m_280653_(this.f_96547_,
                Component.m_237113_("§6" + def.caseName + " §7— §fAll items"),
                cx, panelY + 8, 0xFFFFFF);
        g.m_280653_(this.f_96547_,
                Component.m_237113_("§7" + sortedLoot.size() + " items, sorted by rarity"),
                cx, panelY + 20, 0xAAAAAA);

        // --- Clipped loot grid ---
        int gridX       = panelX + 7;
        int gridY       = panelY + 34;
        int gridH       = 158;
        // The hover is cleared before the cells run, so only a cell hovered in this frame can set
        // it again.
        hoveredStack = null;

        // The clip covers the panel minus 2 pixels on each side, over the same 158-pixel band that
        // init uses for the scroll range.
        g.m_280588_(panelX + 2, gridY, panelX + PANEL_W - 2, gridY + gridH);
        // The mouse hovers a cell only inside the clipped band, not over its hidden part.
        int gridMouseY = mouseY >= gridY && mouseY < gridY + gridH ? mouseY : Integer.MIN_VALUE;

        for (int i = 0; i < sortedLoot.size(); i++) {
            int col = i % COLS, row = i / COLS;
            int cellX = gridX + col * (CELL_W + CELL_GAP);
            // Subtracting the offset moves rows up; at offset 58, row 2 sits at gridY + 144 − 58 =
            // gridY + 86.
            int cellY = gridY + row * (CELL_H + CELL_GAP) - scrollOffset;
            // Only cells wholly above or below the band are skipped; partly visible cells are
            // drawn and trimmed by the clip.
            if (cellY + CELL_H < gridY || cellY > gridY + gridH) continue;
            // Passing the band-limited mouse Y means a cursor above or below the band never hovers
            // a cell hidden there.
            renderLootCell(g, sortedLoot.get(i), previewStacks.get(i), cellX, cellY, mouseX, gridMouseY);
        }

        g.m_280618_();

        // --- Separator line (texture row y=191) ---
        {
            g.m_280262_();
            RenderSystem.setShader(GameRenderer::m_172817_);
            RenderSystem.setShaderColor(1, 1, 1, 1);
            RenderSystem.enableBlend(); RenderSystem.defaultBlendFunc();
            RenderSystem.disableDepthTest();
            // The strip is drawn after the clip ends and over the grid, at panelY + 191, which is
            // the last pixel row of the band (gridY + 157).
            g.m_280163_(TEXTURE,
                    panelX + 1, panelY + 191,
                    1, 191, 298, 1,
                    TEX_W, TEX_H);
            RenderSystem.enableDepthTest();
            RenderSystem.disableBlend();
        }

        // --- Scrollbar (only when content overflows) ---
        if (maxScroll > 0) {
            // The thumb height is the visible share of the content; with maxScroll 58 it is 158 /
            // 216 × 158 ≈ 115 pixels, and its top moves from gridY at offset 0 to gridY + 43 at
            // maxScroll.
            int sbH = (int)((double) gridH / (gridH + maxScroll) * gridH);
            int sbY = gridY + (int)((double) scrollOffset / maxScroll * (gridH - sbH));
            g.m_280509_(panelX + PANEL_W - 5, sbY, panelX + PANEL_W - 2, sbY + sbH, 0xFFAAAAAA);
        }

        // --- Widgets (Close button) ---
        super.m_88315_(g, mouseX, mouseY, partialTick);

        // Defer tooltip - rendered outside scissor so it is never clipped
        if (hoveredStack != null && !hoveredStack.m_41619_())
            g.m_280153_(this.f_96547_, hoveredStack, hoveredMouseX, hoveredMouseY);
    }

    /**
     * Renders a single loot-preview cell.
     * Top section: 34 px gradient bar in the rarity color, with the item icon.
     * Below it: item name, rarity, quantity and drop chance.
     */
    private void renderLootCell(GuiGraphics g, CaseDefinition.LootEntry entry,
                                 ItemStack preview, int cellX, int cellY,
                                 int mouseX, int mouseY) {
        // Both bounds are half-open; outside the band mouseY is Integer.MIN_VALUE, so this test is
        // false there.
        boolean hovered = mouseX >= cellX && mouseX < cellX + CELL_W
                       && mouseY >= cellY && mouseY < cellY + CELL_H;

        int rarityColor = entry.getRarityColor();
        int topH        = CELL_H / 2;

        // Cell background
        g.m_280509_(cellX, cellY, cellX + CELL_W, cellY + CELL_H,
                hovered ? 0xFF333333 : 0xFF252525);

        // Top gradient in the rarity color
        CaseScreen.drawRarityGradient(g, cellX, cellY, cellX + CELL_W, cellY + topH,
                rarityColor, 0x88, 0x00);

        // --- Item icon, centered horizontally ---
        if (!preview.m_41619_()) {
            // An offset of (54 − 16) / 2 = 19 pixels centres the 16-pixel icon in the cell.
            int iconX = cellX + (CELL_W - 16) / 2;
            int iconY = cellY + 8;
            g.m_280480_(preview, iconX, iconY);
            if (hovered) {
                // Only non-empty stacks are recorded, so a hovered cell with an empty preview
                // shows no tooltip.
                hoveredStack  = preview;
                hoveredMouseX = mouseX;
                hoveredMouseY = mouseY;
            }
        }

        // --- Info rows ---
        int y = 27;

        // Item name
        String itemName = entry.displayName != null ? entry.displayName
                        : (!preview.m_41619_() ? preview.m_41611_().getString()
                        : (entry.item.contains(":") ? entry.item.split(":")[1] : entry.item));
        // The name falls back from displayName to the stack's hover name, then to the part after
        // the first colon of the item id ("minecraft:diamond" gives "diamond"); names wider than
        // 52 pixels are cut to 46 and given an ellipsis.
        if (this.f_96547_.m_92895_(itemName) > CELL_W - 2)
            itemName = this.f_96547_.m_92834_(itemName, CELL_W - 8) + "…";
        g.m_280137_(this.f_96547_, itemName, cellX + CELL_W / 2, cellY + y, 0xFFFFFF);
        // The text rows sit at offsets 27, 38, 49 and 58, so the last line ends just inside the
        // 68-pixel cell.
        y += 11;

        // Rarity
        int textColor = rarityTextColor(entry.rarity);
        g.m_280137_(this.f_96547_, capitalize(entry.rarity), cellX + CELL_W / 2, cellY + y, textColor);
        y += 11;

        // Quantity row
        String qty = entry.min == entry.max ? "x" + entry.min : "x" + entry.min + "-" + entry.max;
        // Equal bounds show a single number such as x3, otherwise a range such as x1-4.
        g.m_280137_(this.f_96547_, "§7" + qty, cellX + CELL_W / 2, cellY + y, 0xAAAAAA);
        // The chance is printed as stored, to three decimals with a percent sign, so 2.5 shows as
        // 2.500%.
        y += 9;

        // Drop chance
        g.m_280137_(this.f_96547_, String.format("§e%.3f%%", entry.chance),
                cellX + CELL_W / 2, cellY + y, 0xFFFF55);
    }

    // =========================================================================
    // HELPERS
    // =========================================================================

    /** Text color for a rarity name. */
    private static int rarityTextColor(String rarity) {
        // Null is mapped to an empty string because a switch on a null String throws; unknown
        // rarities and common share the grey default.
        return switch (rarity == null ? "" : rarity) {
            case "legendary" -> 0xFFD700;
            case "epic"      -> 0xCC44FF;
            case "rare"      -> 0x4488FF;
            case "uncommon"  -> 0x44BB44;
            default          -> 0xAAAAAA;
        };
    }

    private static String capitalize(String s) {
        // Null or empty input is returned unchanged; otherwise only the first character is
        // upper-cased, so legendary becomes Legendary.
        if (s == null || s.isEmpty()) return s;
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
