package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API: a configuration of nested sections, addressed by dotted paths such
 * as "Swearwords.bad.GetsReplaced", and saved as YAML.
 */
public abstract class FileConfiguration {
	
	Map<String, Object> root = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private final FileConfigurationOptions options = new FileConfigurationOptions();
	
	public FileConfigurationOptions options() {
		return options;
	}
	
	private Object get(String path) {
		Object value = root;
		for(String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}
	
	private Object getOrDefault(String path) {
		Object value = get(path);
		return value != null ? value : defaults.get(path);
	}
	
	public boolean contains(String path) {
		return get(path) != null;
	}
	
	// null removes the entry and all under it.
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for(int i = 0; i < keys.length-1; i++) {
			if(!(section.get(keys[i]) instanceof Map)) {
				if(value == null) {
					return;
				}
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[i]);
		}
		if(value == null) {
			section.remove(keys[keys.length-1]);
		} else {
			section.put(keys[keys.length-1], value);
		}
	}
	
	public String getString(String path) {
		Object value = getOrDefault(path);
		return value != null ? value.toString() : null;
	}
	
	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(getOrDefault(path));
	}
	
	public ConfigurationSection createSection(String path) {
		set(path, new LinkedHashMap<String, Object>());
		return getConfigurationSection(path);
	}
	
	// null when the path is absent or holds no section.
	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		if(!(value instanceof Map)) {
			return null;
		}
		return deep -> new LinkedHashSet<String>(((Map<String, ?>) value).keySet());
	}
	
	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}
	
	// With copyDefaults, each default that the configuration lacks is written; its own values stay.
	public void save(File file) throws IOException {
		if(options.copyDefaults) {
			for(Map.Entry<String, Object> entry : defaults.entrySet()) {
				if(!contains(entry.getKey())) {
					set(entry.getKey(), entry.getValue());
				}
			}
		}
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		String header = options.header == null ? "" : "# "+options.header.replace("\n", "\n# ")+"\n";
		// An empty configuration is saved as an empty file, to which lines can still be appended.
		String yaml = root.isEmpty() ? "" : new Yaml(dumper).dump(root);
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(file.toPath(), (header+yaml).getBytes(StandardCharsets.UTF_8));
	}

}
