/*
 * Client-side setup for the case item and its menu: registers the screen factory for CASE_MENU, a
 * case_id model predicate, the builtin item renderer, and a resource reload listener that rebuilds
 * case textures. Textures follow whatever CaseRegistry holds when resources reload, and the
 * registry is emptied on disconnect. Network receivers and the client item handler are registered
 * last.
 */
package com.selvolia.casesmod;

import com.selvolia.casesmod.client.CaseItemClientHandler;
import com.selvolia.casesmod.client.CaseItemRenderer;
import com.selvolia.casesmod.client.CaseTextureManager;
import com.selvolia.casesmod.config.CaseRegistry;
import com.selvolia.casesmod.item.CaseItem;
import com.selvolia.casesmod.network.CasesNetwork;
import com.selvolia.casesmod.screen.CaseScreen;

import java.util.Set;
import java.util.stream.Collectors;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_3929;
import net.minecraft.class_5272;

public class CasesModClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Register screen
        class_3929.method_17542(CasesMod.CASE_MENU.get(), CaseScreen::new);

        // Register case_id model predicate
        class_5272.method_27879(CasesMod.CASE_ITEM.get(), new class_2960("casesmod", "case_id"),
            (stack, world, entity, seed) -> CaseItem.getCaseId(stack));

        // Register builtin renderer
        BuiltinItemRendererRegistry.INSTANCE.register(CasesMod.CASE_ITEM.get(), CaseItemRenderer.INSTANCE);

        // Reload listener — reloads textures for all known cases
        ResourceManagerHelper.get(class_3264.field_14188)
            .registerReloadListener(new SimpleSynchronousResourceReloadListener() {
                @Override
                public class_2960 getFabricId() {
                    return new class_2960("casesmod", "case_textures");
                }

                @Override
                public void method_14491(class_3300 manager) {
                    // All textures are unloaded first so ids no longer registered leave nothing
                    // behind; ids are collected into a set, and with an empty registry loadAll is
                    // skipped and no case textures remain.
                    CaseTextureManager.unloadAll();
                    Set<Integer> ids = CaseRegistry.getInstance().getAll().stream()
                        .map(d -> d.caseId)
                        .collect(Collectors.toSet());
                    if (!ids.isEmpty()) {
                        CaseTextureManager.loadAll(ids);
                    }
                }
            });

        // Clear cases on disconnect
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) ->
            CaseRegistry.getInstance().clearAll());

        CasesNetwork.registerS2C();
        CaseItemClientHandler.register();
    }
}
