// Stand-in for the Bukkit server API: something that happened, passed to the listeners. It keeps the
// cancelled state for the events that implement Cancellable; only those are ever cancelled.
package org.bukkit.event;

public abstract class Event {

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
