// Stand-in for Forge 47 (not the real loader): only what CasesMod calls.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {

    /** A listener for the event type its parameter names. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** The @SubscribeEvent methods of a class (static ones) or of an object (instance ones). */
    void register(Object target);

    /** Calls the listeners for the event; true when it ended cancelled. */
    boolean post(Event event);
}
