/*
 * Gathers the client-side actions that packet handlers trigger: opening the case preview screen,
 * opening the multi-open screen, and copying synced server settings into ClientConfig's static
 * fields. Both screen methods act only while mc.f_91074_ is non-null, so a packet that arrives
 * without it opens nothing.
 */
package com.selvolia.casesmod.network;

import com.selvolia.casesmod.client.ClientConfig;
import com.selvolia.casesmod.config.CaseDefinition;
import com.selvolia.casesmod.screen.CasePreviewScreen;
import com.selvolia.casesmod.screen.MultiCaseScreen;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-only packet handling. Do NOT import/call this from any
 * server-side code.
 */
@OnlyIn(Dist.CLIENT)
public final class ClientPacketHandlers {

    private ClientPacketHandlers() {}

    /**
     * Rebuilds a CaseDefinition from the decoded fields and shows it in CasePreviewScreen. The
     * arguments are forwarded in a different order, with loot placed right after caseName, to
     * match the constructor call.
     */
    public static void openPreviewScreen(int caseId, String caseName,
                                         boolean xpPrice, int xpCost,
                                         boolean itemPrice, String priceItemStr, int itemCount,
                                         boolean commandPrice, String commandStr,
                                         List<CaseDefinition.LootEntry> loot) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            mc.m_91152_(new CasePreviewScreen(
                new CaseDefinition(
                    caseId, caseName, loot, xpPrice, xpCost, itemPrice, priceItemStr, itemCount, commandPrice, commandStr
                )
            ));
        }
    }

    public static void openMultiCaseScreen(int caseId, List<PacketSpinResult> spins) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            mc.m_91152_(new MultiCaseScreen(caseId, spins));
        }
    }

    /**
     * Overwrites each ClientConfig field with the packet's value. These are the multi-open flag,
     * the spin duration in ticks, and, for each of the five rarities from common to legendary, an
     * enabled flag, a particle type and a count. Nothing is merged, so the last packet received
     * wins.
     */
    public static void applySyncConfig(PacketSyncConfig pkt) {
        ClientConfig.multiOpenEnabled          = pkt.isMultiOpenEnabled();
        ClientConfig.spinDurationTicks         = pkt.getSpinDurationTicks();

        ClientConfig.particlesCommonEnabled  = pkt.isCommonEnabled();
        ClientConfig.particlesCommonType     = pkt.getCommonType();
        ClientConfig.particlesCommonCount    = pkt.getCommonCount();

        ClientConfig.particlesUncommonEnabled = pkt.isUncommonEnabled();
        ClientConfig.particlesUncommonType    = pkt.getUncommonType();
        ClientConfig.particlesUncommonCount   = pkt.getUncommonCount();

        ClientConfig.particlesRareEnabled  = pkt.isRareEnabled();
        ClientConfig.particlesRareType     = pkt.getRareType();
        ClientConfig.particlesRareCount    = pkt.getRareCount();

        ClientConfig.particlesEpicEnabled  = pkt.isEpicEnabled();
        ClientConfig.particlesEpicType     = pkt.getEpicType();
        ClientConfig.particlesEpicCount    = pkt.getEpicCount();

        ClientConfig.particlesLegendaryEnabled = pkt.isLegendaryEnabled();
        ClientConfig.particlesLegendaryType    = pkt.getLegendaryType();
        ClientConfig.particlesLegendaryCount   = pkt.getLegendaryCount();
    }
}
