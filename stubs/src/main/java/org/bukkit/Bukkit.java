package org.bukkit;

import org.bukkit.plugin.PluginManager;

import server.ConsoleServer;

/**
 * Stand-in for the Bukkit API: reaches the running server stand-in.
 */
public final class Bukkit {
	
	public static PluginManager getPluginManager() {
		return ConsoleServer.current;
	}

}
