// Stand-in for Forge 47 (not the real loader): only what CasesMod calls.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

/** Input on the client. */
public abstract class InputEvent extends Event {

    /** An interaction key (attack or use) was pressed; cancelling keeps it from the world. */
    public static class InteractionKeyMappingTriggered extends InputEvent {

        private final boolean attack;

        /** Plain: attack true for the attack key, false for use. */
        public InteractionKeyMappingTriggered(boolean attack) {
            this.attack = attack;
        }

        public boolean isAttack() {
            return attack;
        }
    }
}
