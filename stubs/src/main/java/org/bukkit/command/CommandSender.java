package org.bukkit.command;

/**
 * Stand-in for the Bukkit API: who can send a command and be sent a message.
 */
public interface CommandSender {
	
	public void sendMessage(String message);

}
