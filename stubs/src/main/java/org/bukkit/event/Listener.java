package org.bukkit.event;

/**
 * Stand-in for the Bukkit API: marks a class whose @EventHandler methods handle events.
 */
public interface Listener {
}
