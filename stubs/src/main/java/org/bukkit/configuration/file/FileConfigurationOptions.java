package org.bukkit.configuration.file;

/**
 * Stand-in for the Bukkit API: how a configuration is saved.
 */
public class FileConfigurationOptions {
	
	String header;
	boolean copyDefaults;
	
	public FileConfigurationOptions header(String value) {
		header = value;
		return this;
	}
	
	public FileConfigurationOptions copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}

}
