/*
 * Maps case ids to texture locations on the client, trying "casesmod:textures/item/{id}.png" first
 * and falling back to a shared default. Lookups go through one concurrent cache that can be filled
 * all at once by loadAll or one id at a time by getTexture. unloadAll empties the cache so the
 * next lookups probe the resource manager again.
 */
package com.selvolia.casesmod.client;

import com.selvolia.casesmod.CasesMod;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class CaseTextureManager {

    public static final ResourceLocation DEFAULT_TEXTURE =
            new ResourceLocation(CasesMod.MODID, "textures/item/case_default.png");

    /**
     * Fallbacks are cached too, so a missing file is not probed again until unloadAll runs.
     */
    private static final Map<Integer, ResourceLocation> cache = new ConcurrentHashMap<>();

    private CaseTextureManager() {}

    /**
     * Overwrites any entry already cached for these ids, and the log line counts the whole cache,
     * not just this batch.
     */
    public static void loadAll(Iterable<Integer> caseIds) {
        ResourceManager rm = Minecraft.m_91087_().m_91098_();

        for (int id : caseIds) {
            ResourceLocation custom = new ResourceLocation(CasesMod.MODID, "textures/item/" + id + ".png");
            // Usa la textura por defecto si no existe textures/item/{id}.png
            boolean exists = rm.m_213713_(custom).isPresent();
            cache.put(id, exists ? custom : DEFAULT_TEXTURE);
        }
        CasesMod.LOGGER.info("[CasesMod] {} case texture(s) resolved.", cache.size());
    }

    /**
     * Ids below 1 never touch the cache. For example, id 7 becomes "casesmod:textures/item/7.png"
     * when that resource exists, and otherwise the default texture; either result is stored.
     */
    public static ResourceLocation getTexture(int caseId) {
        if (caseId < 1) return DEFAULT_TEXTURE;

        return cache.computeIfAbsent(caseId, id -> {
            ResourceManager rm = Minecraft.m_91087_().m_91098_();
            ResourceLocation custom = new ResourceLocation(CasesMod.MODID, "textures/item/" + id + ".png");
            return rm.m_213713_(custom).isPresent() ? custom : DEFAULT_TEXTURE;
        });
    }

    public static void unloadAll() {
        cache.clear();
    }
}
