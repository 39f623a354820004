package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

import server.ConsoleServer;

/**
 * Stand-in for the Bukkit API: the base class of a plugin's main class. The server stand-in that
 * builds it hands it its plugin.yml and its data folder plugins/<name>/, so both are set before the
 * plugin's own field initializers run.
 */
public abstract class JavaPlugin implements Plugin {
	
	private final PluginDescriptionFile description = ConsoleServer.current.description;
	private final File dataFolder = new File(ConsoleServer.current.folder, "plugins/"+description.getName());
	private final File configFile = new File(dataFolder, "config.yml");
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private FileConfiguration config;
	
	public void onEnable() {
	}
	
	public void onDisable() {
	}
	
	public File getDataFolder() {
		return dataFolder;
	}
	
	public PluginDescriptionFile getDescription() {
		return description;
	}
	
	public FileConfiguration getConfig() {
		if(config == null) {
			reloadConfig();
		}
		return config;
	}
	
	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(configFile);
	}
	
	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// Gives null for a command that plugin.yml doesn't declare.
	public PluginCommand getCommand(String name) {
		if(!description.getCommands().containsKey(name)) {
			return null;
		}
		return commands.computeIfAbsent(name, PluginCommand::new);
	}

}
