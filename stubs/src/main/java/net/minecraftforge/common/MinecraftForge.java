// Stand-in for Forge 47 (not the real loader): only what CasesMod calls.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {

    private MinecraftForge() {}

    /** The game bus. */
    public static final IEventBus EVENT_BUS = new EventBus();
}
