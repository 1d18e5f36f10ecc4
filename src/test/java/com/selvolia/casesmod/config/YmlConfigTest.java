/*
 * Tests that YmlConfig reads CasesMod.yml from the game directory set on FMLPaths, writing a
 * default file when none exists. configFile points FMLPaths at a new temp directory, so each test
 * reads either a missing file or one it wrote by hand. CFG is one shared instance, so values set
 * by a test stay until restore() reloads it. restore reloads from an empty temp directory first,
 * so keys absent from the host's own file get defaults rather than the test's values. It then
 * reloads the host's directory and the case registry.
 */
package com.selvolia.casesmod.config;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.selvolia.casesmod.GameHost;
import com.selvolia.casesmod.config.YmlConfig.ParticleConfig;

import net.minecraftforge.fml.loading.FMLPaths;

class YmlConfigTest {

    /**
     * Shared singleton: each load overwrites its fields in place, and a key missing from the file
     * keeps whatever the previous load left.
     */
    private static final YmlConfig CFG = YmlConfig.getInstance();

    @BeforeAll
    static void boot() {
        GameHost.get();
    }

    /** Back to the defaults (a fresh default file), then the host's own file and cases. */
    @AfterEach
    void restore() throws IOException {
        // Loading from an empty directory resets every field to its default. Without this step, a
        // key absent from the host's file would keep the test's value.
        FMLPaths.setGameDir(Files.createTempDirectory("casesmod-yml"));
        CFG.load();
        GameHost.get().restoreGameDir();
        CFG.load();
        CaseRegistry.getInstance().load();
    }

    /**
     * Only builds the path. The file and its config/CasesMod folders are not created here.
     */
    private static Path configFile() throws IOException {
        Path game = Files.createTempDirectory("casesmod-yml");
        FMLPaths.setGameDir(game);
        return game.resolve("config/CasesMod/CasesMod.yml");
    }

    @Test
    void defaultFileWrittenWhenMissingAndRead() throws IOException {
        Path file = configFile();
        // Non-default values set before load, so the asserts below prove load resets each one
        // rather than leaving it untouched.
        CFG.spinDurationTicks = 33;
        CFG.multiOpenEnabled = false;
        CFG.legendaryMessage = "";
        CFG.legendarySoundId = "x:y";
        CFG.particlesLegendaryCount = 1;
        CFG.particlesCommonEnabled = true;
        CFG.load();
        assertTrue(Files.readString(file).contains("duration_ticks: 100"));
        assertEquals(100, CFG.spinDurationTicks);
        assertTrue(CFG.multiOpenEnabled);
        assertEquals("minecraft:entity.wither.spawn", CFG.legendarySoundId);
        assertTrue(CFG.isSoundActive() && CFG.legendarySoundBroadcast);
        assertEquals("§6[CasesMod] §rAlex §6obtained §rSword §6(Legendary)!", CFG.buildLegendaryMessage("Alex", "Sword"));
        // Common particles are off by default, so the lookup gives null. The "Rare" and
        // "legendary" lookups show rarity names match regardless of case.
        assertNull(CFG.getParticleConfig("common"));
        assertEquals(new ParticleConfig("minecraft:enchant", 15), CFG.getParticleConfig("Rare"));
        assertEquals(new ParticleConfig("minecraft:totem_of_undying", 50), CFG.getParticleConfig("legendary"));
    }

    @Test
    void sectionsQuotesClampsAndBooleans() throws IOException {
        Path file = configFile();
        Files.createDirectories(file.getParent());
        // Each line tests one parsing rule: comments, even indented ones; upper-case FALSE;
        // out-of-range counts; an empty quoted type; a non-numeric count; quoted booleans; and the
        // words yes and off.
        Files.writeString(file, String.join("\n",
            "# comment",
            "spin:",
            "  duration_ticks: 5",
            "  multi_open_enabled: FALSE",
            "particles:",
            "    # indented comment",
            "  rare:",
            "    enabled: false",
            "    type: minecraft:flame",
            "    count: 9999",
            "  epic:",
            "    type: \"\"",
            "    count: -3",
            "  common:",
            "    enabled: yes",
            "    count: abc",
            "legendary:",
            "  message: \"\"",
            "  sound_enabled: \"False\"",
            "  sound_broadcast: off",
            "  sound_id: \"minecraft:ui.toast\""));
        CFG.load();
        // 5 ticks is raised to 20, and 9999 particles is capped at 500.
        assertEquals(20, CFG.spinDurationTicks);
        assertFalse(CFG.multiOpenEnabled);
        // A disabled rarity gives null, yet its type and count are still stored.
        assertNull(CFG.getParticleConfig("rare"));
        assertEquals("minecraft:flame", CFG.particlesRareType);
        assertEquals(500, CFG.particlesRareCount);
        // An empty type falls back to minecraft:heart, and -3 is raised to 0.
        assertEquals(new ParticleConfig("minecraft:heart", 0), CFG.getParticleConfig("epic"));
        // "yes" turns common particles on, and "abc" leaves the count at 8.
        assertEquals(new ParticleConfig("minecraft:cloud", 8), CFG.getParticleConfig("common"));
        assertEquals("", CFG.legendaryMessage);
        // An empty message means no broadcast text at all: null, not an empty string.
        assertNull(CFG.buildLegendaryMessage("Alex", "Sword"));
        assertFalse(CFG.legendarySoundEnabled);
        assertFalse(CFG.isSoundActive());
        // "off" leaves broadcasting on, while the quoted "False" turned sound off.
        assertTrue(CFG.legendarySoundBroadcast);
        assertEquals("minecraft:ui.toast", CFG.legendarySoundId);

        // Sections in another order, four-space indents, 9999 ticks (capped to 600), and a message
        // with {player} and {item} placeholders.
        String second = "particles:\n  epic:\n    count: 7\nspin:\n    duration_ticks: 9999\n"
            + "legendary:\n  message: \"{player} won {item}\"\n";
        Files.writeString(file, second);
        CFG.load();
        // An existing file is read but never rewritten.
        assertEquals(second, Files.readString(file));
        assertEquals(600, CFG.spinDurationTicks);
        // multi_open_enabled is absent from this file, so the false from the previous load stays.
        assertFalse(CFG.multiOpenEnabled);
        assertEquals("Alex won Sword", CFG.buildLegendaryMessage("Alex", "Sword"));
    }
}
