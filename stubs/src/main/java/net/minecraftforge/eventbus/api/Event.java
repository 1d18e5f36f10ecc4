// Stand-in for Forge 47 (not the real loader): only what CasesMod calls.
package net.minecraftforge.eventbus.api;

/** An event posted on a bus; any event can be cancelled here. */
public class Event {

    private boolean canceled;

    public Event() {
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }
}
