// Stand-in for Forge 47 (not the real loader): only what CasesMod calls.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.eventbus.api.Event;

/** Mod-bus event collecting the listeners run on every client resource reload. */
public class RegisterClientReloadListenersEvent extends Event {

    /** Plain: the registered listeners, in order, for the host to run. */
    public final List<ResourceManagerReloadListener> listeners = new ArrayList<>();

    public void registerReloadListener(ResourceManagerReloadListener listener) {
        listeners.add(listener);
    }
}
