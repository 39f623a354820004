package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * Stand-in for the Bukkit API: a configuration read from a YAML file.
 */
public class YamlConfiguration extends FileConfiguration {
	
	// A missing or unreadable file gives an empty configuration.
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try(Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			Object data = new Yaml().load(reader);
			if(data instanceof Map) {
				config.root = section((Map<?, ?>) data);
			}
		} catch (IOException | YAMLException e) {
			if(file.exists()) {
				System.err.println("Cannot load "+file+": "+e.getMessage());
			}
		}
		return config;
	}
	
	// Keys are kept as text, as the dotted paths name them.
	private static Map<String, Object> section(Map<?, ?> data) {
		Map<String, Object> section = new LinkedHashMap<>();
		data.forEach((key, value) -> section.put(String.valueOf(key), value instanceof Map ? section((Map<?, ?>) value) : value));
		return section;
	}

}
