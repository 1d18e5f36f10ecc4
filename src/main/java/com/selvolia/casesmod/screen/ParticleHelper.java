package com.selvolia.casesmod.screen;

import com.selvolia.casesmod.client.ClientConfig;
import com.selvolia.casesmod.config.YmlConfig;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Spawns particle effects for reward rarities based on the client particle config.
 * <p>
 * Each rarity may map to a vanilla particle type id and a count.
 * Particles are spawned using world.addParticle so they render automatically.
 */
@OnlyIn(Dist.CLIENT)
public final class ParticleHelper {

    private static final RandomSource RNG = RandomSource.m_216327_();

    private ParticleHelper() {}

    /**
     * Spawns particles for a single reward rarity.
     *
     * @param rarity rarity id (e.g. "common", "legendary")
     */
    public static void spawnForRarity(String rarity) {
        YmlConfig.ParticleConfig cfg = ClientConfig.getParticleConfig(rarity);
        // A missing config or a count of zero or less spawns nothing.
        if (cfg == null || cfg.count() <= 0) return;

        SimpleParticleType type = resolveSimpleParticleType(cfg.type());
        if (type == null) return;

        spawnParticles(type, cfg.count());
    }

    /**
     * Spawns particles for multiple rarities (e.g. multi-open).
     */
    public static void spawnForRarities(List<String> rarities) {
        for (String r : rarities) {
            spawnForRarity(r);
        }
    }

    private static void spawnParticles(SimpleParticleType type, int count) {
        Minecraft mc = Minecraft.m_91087_();
        // Both a level and a player are needed. Outside a world nothing spawns.
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        double px = mc.f_91074_.m_20185_();
        double py = mc.f_91074_.m_20186_() + 1;
        double pz = mc.f_91074_.m_20189_();

        for (int i = 0; i < count; i++) {
            // Offsets are ±1 in x and z and 0 to 2 upward, on top of the +1 already added to py.
            // Upward speed is 0.2 to 0.7.
            double ox = (RNG.m_188500_() - 0.5) * 2;
            double oy = RNG.m_188500_() * 2;
            double oz = (RNG.m_188500_() - 0.5) * 2;
            double vx = (RNG.m_188500_() - 0.5) * 0.5;
            double vy = RNG.m_188500_() * 0.5 + 0.2;
            double vz = (RNG.m_188500_() - 0.5) * 0.5;

            mc.f_91073_.m_7106_(type, px + ox, py + oy, pz + oz, vx, vy, vz);
        }
    }

    /**
     * Resolves a registry id (e.g. "minecraft:flame") to a {@link SimpleParticleType}.
     * Returns null if the type does not exist or is not a simple particle.
     */
    private static SimpleParticleType resolveSimpleParticleType(String typeId) {
        if (typeId == null || typeId.isBlank()) return null;
        try {
            ParticleType<?> type = BuiltInRegistries.f_257034_.m_7745_(new ResourceLocation(typeId.trim()));
            // Unknown ids and types that are not SimpleParticleType both give null, so nothing
            // spawns for them.
            return type instanceof SimpleParticleType spt ? spt : null;
        } catch (Exception e) {
            return null;
        }
    }
}
