// Stand-in for Forge 47 (not the real loader): only what CasesMod calls.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {

    private DistExecutor() {}

    /** Plain: the dist this game runs as; the host is an integrated client. */
    public static final Dist DIST = Dist.CLIENT;

    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (dist == DIST) toRun.get().run();
    }
}
