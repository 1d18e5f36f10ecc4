package com.selvolia.casesmod;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** The shared game, driven with the start's verbs; each test starts with an empty inventory. */
abstract class JobsTestBase {

    static final GameHost HOST = GameHost.get();
    static final Path CONFIG = HOST.gameDir.resolve("config/CasesMod");
    static final Path YML = CONFIG.resolve("CasesMod.yml");
    static final String SPIN = "spin:\n  duration_ticks: 20\n";

    /** Rare, free: 2 gold ingots. */
    static final String PLAIN = "{\"caseName\":\"Plain Case\",\"caseId\":22,"
            + "\"loot\":[{\"item\":\"minecraft:gold_ingot\",\"min\":2,\"rarity\":\"rare\"}]}";
    /** Costs 2 XP levels, 3 emeralds and a command that gives a Default Case. */
    static final String PRICED = "{\"caseName\":\"Iron Case\",\"caseId\":21,\"XP_price\":true,\"XP\":2,"
            + "\"Item_price\":true,\"Item\":\"minecraft:emerald\",\"Item_count\":3,\"Command_price\":true,"
            + "\"Command\":\"/casesmod give %player% 1\",\"loot\":[{\"item\":\"minecraft:iron_ingot\",\"min\":4}]}";

    private final List<Path> written = new ArrayList<>();

    @BeforeEach
    void freshPlayer() throws IOException {
        HOST.restoreGameDir();
        closeScreen();
        resetConfig();
        run("die");
    }

    @AfterEach
    void restoreWorld() throws IOException {
        closeScreen();
        run("logout", "login");
        for (Path p : written) Files.deleteIfExists(p);
        resetConfig();
    }

    private static void closeScreen() {
        run("login", "esc");
        if (Minecraft.m_91087_().f_91080_ != null) Minecraft.m_91087_().m_91152_(null);
        run("perm 4", "/casesmod claim");
    }

    /** Every setting back to its default (the mod writes them), then the test spin; both synced. */
    private static void resetConfig() throws IOException {
        Files.deleteIfExists(YML);
        run("/casesmod reload");
        Files.writeString(YML, SPIN);
        run("/casesmod reload");
    }

    static String run(String... verbs) {
        return HOST.run(verbs);
    }

    /** Resizes the game window: the open screen's init runs again, as the game does. */
    static void resize() {
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91080_.setup(mc, Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
    }

    /** Writes case files (without reloading); removed again after the test. */
    void writeCases(String... json) throws IOException {
        for (String j : json) {
            Path p = CONFIG.resolve("cases/jobs_" + written.size() + ".json");
            Files.writeString(p, j);
            written.add(p);
        }
    }

    void addCases(String... json) throws IOException {
        writeCases(json);
        run("/casesmod reload");
    }

    /** Writes CasesMod.yml (the test spin plus {@code extra}); defaults come back after the test. */
    void writeYml(String extra) throws IOException {
        Files.writeString(YML, SPIN + extra);
    }

    /** Deletes the config files; they are written again after the test. */
    void deleteConfig() throws IOException {
        Files.delete(YML);
        Files.delete(CONFIG.resolve("cases/default.json"));
    }

    static void has(String out, String... parts) {
        for (String part : parts) assertTrue(out.contains(part), "missing <" + part + "> in\n" + out);
    }

    static void hasNot(String out, String... parts) {
        for (String part : parts) assertFalse(out.contains(part), "unexpected <" + part + "> in\n" + out);
    }
}
