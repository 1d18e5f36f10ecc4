// Stand-in for Forge 47 (not the real loader): only what CasesMod calls.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStartingEvent extends Event {
}
