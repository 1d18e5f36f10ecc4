package com.selvolia.casesmod;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

import standin.Launcher;

/**
 * The mod booted once per test run through the start's own launcher, in a temporary game folder,
 * with a 20-tick spin so the screen jobs stay short. Tests drive it with the start's verbs.
 */
public final class GameHost {

    private static GameHost instance;

    public final Path gameDir;
    private final Launcher launcher;

    private GameHost() throws Exception {
        gameDir = Files.createTempDirectory("casesmod-test");
        Path config = Files.createDirectories(gameDir.resolve("config/CasesMod"));
        Files.writeString(config.resolve("CasesMod.yml"), "spin:\n  duration_ticks: 20\n");
        launcher = new Launcher(gameDir);
        capture(() -> {
            try {
                launcher.boot();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public static synchronized GameHost get() {
        if (instance == null) {
            try {
                instance = new GameHost();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    /** Runs the verbs, one a line as on the start's standard input, and returns what was printed. */
    public String run(String... lines) {
        return capture(() -> {
            for (String line : lines) launcher.run(line);
        });
    }

    /** Points the config folder back at this host's game folder (after a test used another). */
    public void restoreGameDir() {
        FMLPaths.setGameDir(gameDir);
    }

    private static String capture(Runnable action) {
        PrintStream original = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(original);
        }
        String text = out.toString(StandardCharsets.UTF_8);
        original.print(text);
        return text;
    }
}
