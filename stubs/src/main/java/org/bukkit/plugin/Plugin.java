package org.bukkit.plugin;

/**
 * Stand-in for the Bukkit API: a plugin, as the plugin manager takes it.
 */
public interface Plugin {
}
