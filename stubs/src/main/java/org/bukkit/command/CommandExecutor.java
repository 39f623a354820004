package org.bukkit.command;

/**
 * Stand-in for the Bukkit API: what runs a command.
 */
public interface CommandExecutor {
	
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args);

}
