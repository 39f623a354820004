package listeners;

import java.util.regex.Pattern;

import me.Peldatia.Main.Main;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;

public class ChatListener implements Listener {
	
	private Main plugin;
	
	public ChatListener(Main plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onChatiSwearBlock(PlayerChatEvent e) {
			Player p = e.getPlayer();
			// The message is split on single spaces, and each piece is checked against every
			// configured key.
			String[] msg = e.getMessage().split(" ");
			if(!p.hasPermission("isb.bypass")) {
				for(String word : msg) {
					for(String words : plugin.swearscfg.getConfigurationSection("Swearwords").getKeys(false)) {
						// contains also matches a key inside a longer piece, in any case. For example,
						// key "bad" matches "Badly".
						if(word.equalsIgnoreCase(words) || word.toLowerCase().contains(words)) {
							if(plugin.getsReplaced(words)) {
								// Every occurrence in the whole message, in any case, is replaced with
								// as many hidden symbols as the key has letters.
								e.setMessage(e.getMessage().replaceAll("(?i)"+Pattern.quote(words), plugin.appendString(words.length())));
							} if(!plugin.getsReplaced(words)) {
								e.setMessage(e.getMessage());
							} if(plugin.getsBlocked(words)) {
								// Cancelling drops the whole message. Only the sender sees the
								// warning.
								e.setCancelled(true);
								String warningmessage = ChatColor.translateAlternateColorCodes('&', plugin.warningmsg);
								p.sendMessage(plugin.prefix+warningmessage);
								plugin.logToFile("Player '"+p.getName()+"' used blocked word '"+words+"' which was blocked successfully!");
							}
						}
					}
				}
			}
			
	}

}
