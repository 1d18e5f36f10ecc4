// Stand-in for Forge 47 (not the real loader): only what CasesMod calls.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

/** The client player joining or leaving a server. */
public abstract class ClientPlayerNetworkEvent extends Event {

    /** The client player is leaving the server. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
