/*
 * Turns an attack key press while holding a case item into a case preview. When the case
 * definition is already known on the client, the preview screen opens at once. Otherwise it sends
 * a preview request with the case id to the server.
 */
package com.selvolia.casesmod.client;

import com.selvolia.casesmod.config.CaseDefinition;
import com.selvolia.casesmod.config.CaseRegistry;
import com.selvolia.casesmod.item.CaseItem;
import com.selvolia.casesmod.network.CasesNetwork;
import com.selvolia.casesmod.network.PacketRequestPreview;
import com.selvolia.casesmod.screen.CasePreviewScreen;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
        modid = "casesmod",
        bus   = Mod.EventBusSubscriber.Bus.FORGE,
        value = Dist.CLIENT
)
public class CaseItemClientHandler {

    @SubscribeEvent
    public static void onInteractionKey(InputEvent.InteractionKeyMappingTriggered event) {
        // Only attack presses are handled; use and pick presses pass through untouched.
        if (!event.isAttack()) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        // Nothing happens while the client already shows something in this field, so the press
        // keeps its normal effect.
        if (mc.f_91080_ != null) return;

        ItemStack held = mc.f_91074_.m_21205_();
        if (!(held.m_41720_() instanceof CaseItem)) return;

        int caseId = CaseItem.getCaseId(held);
        // An id below 1 means the stack has no case assigned, so the press keeps its default
        // action.
        if (caseId < 1) return;

        Optional<CaseDefinition> defOpt = CaseRegistry.getInstance().getById(caseId);
        if (defOpt.isPresent()) {
            mc.m_91152_(new CasePreviewScreen(defOpt.get()));
        } else {
            CasesNetwork.CHANNEL.sendToServer(new PacketRequestPreview(caseId));
        }

        // Cancelling is reached from both branches and stops the vanilla attack for this press;
        // the early returns above leave the event uncancelled.
        event.setCanceled(true);
    }
}
