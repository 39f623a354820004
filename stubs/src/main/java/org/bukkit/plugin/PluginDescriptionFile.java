/*
 * Reads plugin.yml; an absent name, version or main reads as "null", whereas Bukkit rejects the
 * file.
 */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API: a plugin's plugin.yml.
 */
public class PluginDescriptionFile {
	
	private final Map<?, ?> yaml;
	
	public PluginDescriptionFile(InputStream stream) {
		yaml = new Yaml().load(stream);
	}
	
	public String getName() {
		return String.valueOf(yaml.get("name"));
	}
	
	public String getVersion() {
		return String.valueOf(yaml.get("version"));
	}
	
	public String getMain() {
		return String.valueOf(yaml.get("main"));
	}
	
	public Map<?, ?> getCommands() {
		Object commands = yaml.get("commands");
		return commands instanceof Map ? (Map<?, ?>) commands : Collections.emptyMap();
	}

}
