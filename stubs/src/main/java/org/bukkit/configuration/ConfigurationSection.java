package org.bukkit.configuration;

import java.util.Set;

/**
 * Stand-in for the Bukkit API: a section of a configuration.
 */
public interface ConfigurationSection {
	
	// Only the direct keys (deep false) are served, in file order.
	public Set<String> getKeys(boolean deep);

}
