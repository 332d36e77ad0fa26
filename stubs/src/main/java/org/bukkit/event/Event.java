// Stand-in for the Paper API: an event with a cancelled flag.
package org.bukkit.event;

public abstract class Event {
    boolean cancelled;

    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
