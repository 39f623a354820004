package org.bukkit.plugin;

import org.bukkit.event.Listener;

/**
 * Stand-in for the Bukkit API: where a plugin registers its listeners.
 */
public interface PluginManager {
	
	public void registerEvents(Listener listener, Plugin plugin);

}
