// Stand-in for Forge 47 (not the real loader): only what CasesMod calls.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

/** Paths under the game dir (default "run"). */
public enum FMLPaths {
    CONFIGDIR("config");

    private static Path gameDir = Paths.get("run");

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() {
        return gameDir.resolve(relative);
    }

    /** Plain: e.g. a temp dir for tests. */
    public static void setGameDir(Path dir) {
        gameDir = dir;
    }
}
