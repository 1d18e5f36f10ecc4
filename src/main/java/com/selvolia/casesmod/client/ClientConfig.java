/*
 * Holds client-side settings in static fields: multi-open, a spin duration, and a particle effect
 * per rarity tier, each with an on flag, a particle type and a count. getParticleConfig turns one
 * rarity name into a ParticleConfig, or returns null when that tier is disabled or unknown.
 */
package com.selvolia.casesmod.client;

import com.selvolia.casesmod.config.YmlConfig;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class ClientConfig {

    private ClientConfig() {}

    /**
     * Every field is volatile so a write on one thread is seen by reads on others; a group of
     * fields is not updated atomically.
     */
    public static volatile boolean multiOpenEnabled = true;
    /**
     * 100 ticks is five seconds at the standard 20 ticks per second.
     */
    public static volatile int spinDurationTicks = 100;

    public static volatile boolean particlesCommonEnabled = false;
    public static volatile String particlesCommonType = "minecraft:cloud";
    public static volatile int particlesCommonCount = 8;

    public static volatile boolean particlesUncommonEnabled = false;
    public static volatile String particlesUncommonType = "minecraft:happy_villager";
    public static volatile int particlesUncommonCount = 12;

    public static volatile boolean particlesRareEnabled = true;
    public static volatile String particlesRareType = "minecraft:enchant";
    public static volatile int particlesRareCount = 15;

    public static volatile boolean particlesEpicEnabled = true;
    public static volatile String particlesEpicType = "minecraft:heart";
    public static volatile int particlesEpicCount = 20;

    public static volatile boolean particlesLegendaryEnabled = true;
    public static volatile String particlesLegendaryType = "minecraft:totem_of_undying";
    public static volatile int particlesLegendaryCount = 50;

    /**
     * A null rarity counts as "common", and the name is lower-cased first. For example, "RARE"
     * gives a new config with "minecraft:enchant" and 15 by default. "mythic" returns null, as
     * does any tier whose flag is false. Each call builds a new config from the current field
     * values.
     */
    public static YmlConfig.ParticleConfig getParticleConfig(String rarity) {
        return switch (rarity == null ? "common" : rarity.toLowerCase()) {
            case "common" -> particlesCommonEnabled ? new YmlConfig.ParticleConfig(particlesCommonType, particlesCommonCount) : null;
            case "uncommon" -> particlesUncommonEnabled ? new YmlConfig.ParticleConfig(particlesUncommonType, particlesUncommonCount) : null;
            case "rare" -> particlesRareEnabled ? new YmlConfig.ParticleConfig(particlesRareType, particlesRareCount) : null;
            case "epic" -> particlesEpicEnabled ? new YmlConfig.ParticleConfig(particlesEpicType, particlesEpicCount) : null;
            case "legendary" -> particlesLegendaryEnabled ? new YmlConfig.ParticleConfig(particlesLegendaryType, particlesLegendaryCount) : null;
            default -> null;
        };
    }
}
