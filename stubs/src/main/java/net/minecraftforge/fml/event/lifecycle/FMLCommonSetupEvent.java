// Stand-in for Forge 47 (not the real loader): only what CasesMod calls.
package net.minecraftforge.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

/** Mod-bus setup on both sides. */
public class FMLCommonSetupEvent extends Event {

    /** Runs the work at once (the host has one thread). */
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
