/*
 * Main plugin class that holds the state the chat listener and the command executor share: message
 * strings, config.yml, the swear word YAML and the log file. The file and configuration fields are
 * set up once when the instance is built, before onEnable runs. onEnable then registers the
 * listener and the command, writes config defaults, makes sure both files and the Swearwords
 * section exist, and reads the warning message. Each entry lives under "Swearwords.<lowercased
 * word>", with GetsReplaced and BlockedCompletely flags that the lookup helpers read.
 */
package me.Peldatia.Main;

import commands.Commands;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import listeners.ChatListener;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	/**
	 * The message fields below add this prefix once, during construction, so changing prefix
	 * afterwards does not change them.
	 */
	public String prefix = "§7[§eiSwearBlock§7] ";
	
	public String noperm = prefix+"§cYou don't have permissions!";
	public String fewargs = prefix+"§cToo few arguments!";
	public String muchargs = prefix+"§cToo many arguments!";
	public String noplayer = prefix+"§cYou have to be a player!";
	
	/**
	 * Keeps the raw text with & colour codes; the chat listener translates them each time it sends
	 * the warning.
	 */
	public String warningmsg;
	
	public FileConfiguration cfg = this.getConfig();
	public File swears = new File(this.getDataFolder()+"/Swearwords.yml");
	/**
	 * Loaded at construction, before check4SwearsFile can create the file; reloadSwearwordsFile
	 * swaps in a new instance.
	 */
	public FileConfiguration swearscfg = YamlConfiguration.loadConfiguration(swears);
	public File log = new File(this.getDataFolder()+"/Log.yml");
	public FileConfiguration logcfg = YamlConfiguration.loadConfiguration(log);
	
	public void onDisable() {
		System.out.println("[iSwearBlock] version "+this.getDescription().getVersion()+" has been disabled!");
	}
	
	public void onEnable() {
		System.out.println("[iSwearBlock] version "+this.getDescription().getVersion()+" has been enabled!");
		
		registerEvents();
		registerCommands();
		
		// Runs before the warning message is read, so the default key is already in place.
		loadConfig();
		
		check4LogFile();
		check4SwearsFile();
		// Runs after the file check, so the new empty section is saved into a file that exists.
		check4SwearsPath();
		
		warningmsg = this.getConfig().getString("Messages.WarningMessage");
		
		
	}
	
	public void registerEvents() {
		PluginManager pm = Bukkit.getPluginManager();
		pm.registerEvents(new ChatListener(this), this);
	}
	
	public void registerCommands() {
		this.getCommand("isb").setExecutor(new Commands(this));
	}
	
	public void loadConfig() {
		cfg.options().header("In this file you can edit some configurations of the plugin");
		cfg.addDefault("Messages.WarningMessage", "&4Watch your mouth!");
		// Together with saveConfig, writes the default into config.yml only where the key is
		// missing, so an edited message is kept.
		cfg.options().copyDefaults(true);
		this.saveConfig();
	}
	
	public void reloadConfigValues() {
		this.reloadConfig();
		warningmsg = this.getConfig().getString("Messages.WarningMessage");
	}
	
	public void check4LogFile() {
		if(!log.exists()) {
			try {
				log.createNewFile();
				System.out.println("[iSwearBlock] created Log.yml!");
				saveLogFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void saveLogFile() {
		try {
			logcfg.save(log);
			System.out.println("[iSwearBlock] saved Log.yml!");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void check4SwearsFile() {
		if(!swears.exists()) {
			try {
				swears.createNewFile();
				System.out.println("[iSwearBlock] created Swearwords.yml!");
				saveSwearsFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// An existing file is written back from the copy loaded at construction.
			saveSwearsFile();
		}
	}
	
	public void check4SwearsPath() {
		if(swearscfg.getConfigurationSection("Swearwords") == null) {
			swearscfg.createSection("Swearwords");
			saveSwearsFile();
		}
	}
	
	public void saveSwearsFile() {
		try {
			swearscfg.save(swears);
			System.out.println("[iSwearBlock] saved Swearwords.yml!");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void addSwearWord(Player adder, String swearword) {
		// Keys are stored lowercased, and a new word starts as replaced but not blocked.
		if(!swearscfg.contains("Swearwords."+swearword.toLowerCase())) {
			swearscfg.set("Swearwords."+swearword.toLowerCase()+".GetsReplaced", true);
			swearscfg.set("Swearwords."+swearword.toLowerCase()+".BlockedCompletely", false);
			saveSwearsFile();
			adder.sendMessage(prefix+"§aAdded swearword §5"+swearword.toLowerCase()+"§a!");
		} else {
			adder.sendMessage(prefix+"§cYou already added §7"+swearword.toLowerCase()+"§c!");
		}
		
	}
	
	public boolean getsReplaced(String swearword) {
		boolean rep = false;
		// getBoolean gives false for a missing path, so an unknown word reports false, and the
		// result always equals the stored flag.
		if(swearscfg.getBoolean("Swearwords."+swearword.toLowerCase()+".GetsReplaced") == true) {
			rep = true;
		}
		if(swearscfg.getBoolean("Swearwords."+swearword.toLowerCase()+".GetsReplaced") == false) {
			rep = false;
		}
		return rep;
	}
	
	public boolean getsBlocked(String swearword) {
		boolean blck = false;
		// True only when the entry exists and its BlockedCompletely flag is true.
		if(swearscfg.contains("Swearwords."+swearword.toLowerCase())) {
			if(swearscfg.getBoolean("Swearwords."+swearword.toLowerCase()+".BlockedCompletely") == true) {
				blck = true;
			}
			if(swearscfg.getBoolean("Swearwords."+swearword.toLowerCase()+".BlockedCompletely") == false) {
				blck = false;
			}
		}
		return blck;
	}
	
	public void deleteSwearWord(Player remover, String swearword) {
		if(swearscfg.contains("Swearwords."+swearword.toLowerCase())) {
			// Setting the word's path to null removes the whole entry, both flags included.
			swearscfg.set("Swearwords."+swearword.toLowerCase(), null);
			saveSwearsFile();
			remover.sendMessage(prefix+"§aRemoved swearword §5"+swearword.toLowerCase()+"§a!");
		} else {
			remover.sendMessage(prefix+"§cYou haven't added §7"+swearword.toLowerCase()+" §cyet!");
		}
	}
	
	public void getSwearWords(Player p) {
		String swrds = prefix+"§aSwearwords: §5";
		if(swearscfg.getConfigurationSection("Swearwords").getKeys(false).size() == 1) {
			for(String swearword : swearscfg.getConfigurationSection("Swearwords").getKeys(false)) {
				swrds = swrds+swearword;
			}
			p.sendMessage(swrds);
		}
		// With two or more keys, every key, the last one too, is followed by a separator; keys a
		// and b give "a, b, ".
		if(swearscfg.getConfigurationSection("Swearwords").getKeys(false).size() > 1) {
			for(String swearword : swearscfg.getConfigurationSection("Swearwords").getKeys(false)) {
				swrds = swrds+swearword+"§f, §5";
			}
			p.sendMessage(swrds);
		} if(swearscfg.getConfigurationSection("Swearwords").getKeys(false).size() == 0) {
			p.sendMessage(prefix+"§cYou have not added any swearwords yet!");
		}
	}
	
	public boolean msgContainsSwearWord(String toparse) {
		if(swearscfg.getConfigurationSection("Swearwords").getKeys(false).size() > 0) {
			for(String wrds : swearscfg.getConfigurationSection("Swearwords").getKeys(false)) {
				// Substring match on the lowercased text, so key "cat" matches "Concatenate".
				if(toparse.toLowerCase().contains(wrds)) {
					return true;
				}
			}
		}
		return false;
	}
	
	public void sendHelp(Player p) {
		p.sendMessage("");
		p.sendMessage(prefix+"§5Available commands:");
		p.sendMessage(prefix+"§b/isb add [swearword]");
		p.sendMessage(prefix+"§b/isb delete [swearword]");
		p.sendMessage(prefix+"§b/isb swearwords");
		p.sendMessage(prefix+"§b/isb reload");
		p.sendMessage(prefix+"§b/isb set [swearword] replaced [true | false]");
		p.sendMessage(prefix+"§b/isb set [swearword] blocked [true | false]");
		p.sendMessage("");
	}
	
	public boolean SwearwordWasAdded(String swearword) {
		boolean added = false;
		// Counts as added only when the path is a section with subkeys, not a plain value.
		if(swearscfg.getConfigurationSection("Swearwords."+swearword.toLowerCase()) != null) {
			added = true;
		} else if(swearscfg.getConfigurationSection("Swearwords."+swearword.toLowerCase()) == null) {
			added = false;
		}
		return added;
	}
	
	public String getSwearwordFromString(String sentence) {
		for(String words : swearscfg.getConfigurationSection("Swearwords").getKeys(false)) {
			// Returns the first key, in key-set order, that is found inside the sentence, or null
			// if none is.
			if(sentence.toLowerCase().contains(words)) {
				return words.toLowerCase();
			}
		}
		return null;
	}
	
	// Builds a replacement of i random symbols, each shown obfuscated (§k)
	public String appendString(int i) {
		String toret = "";
		for(int t = 0; t < i; t++) {
			toret = "§r"+toret+"§k"+this.getRandomChar()+"§r";
		}
		return toret;
	}
	
	public String getRandomChar() {
		String back = null;
		// getRandom(4, 1) yields 1 to 4, and each value maps to one symbol.
		int index = this.getRandom(4, 1);
		switch(index) {
		case 1:
			back = "*";
			break;
			
		case 2:
			back = "&";
			break;
			
		case 3:
			back = "#";
			break;
			
		case 4:
			back = "%";
			break;
			
		default:
			back = "*";
			break;
		}
		return back;
	}
	
	public int getRandom(int upper, int lower) {
		Random r = new Random();
		// nextInt(n) gives 0 to n - 1, so (4, 1) gives nextInt(4) + 1, which is 1 to 4 inclusive.
		return r.nextInt((upper-lower)+1)+lower;
	}
	
	public void reloadSwearwordsFile() {
		try {
			// Swaps in a new configuration object; the chat listener reads swearscfg on every
			// event, so it sees the reloaded words.
			swearscfg = YamlConfiguration.loadConfiguration(swears);
		} catch (IllegalArgumentException e) {
			swearscfg = new YamlConfiguration();
		}
	}
	
	public void reloadFiles() {
		this.reloadSwearwordsFile();
		this.reloadConfigValues();
	}
	
	public String getCurrentTime() {
		 Date now = new Date();
		 // In SimpleDateFormat a year pattern that is not two letters long prints the full year,
		 // so "yyy" prints four digits.
		 SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyy - HH:mm:ss");
		 return format.format(now);
	}
	
	public void logToFile(String logmsg) {
		FileWriter fw = null;
		try {
			// Opens in append mode so entries pile up; if opening fails, this message is not
			// written.
			fw = new FileWriter(log, true);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		PrintWriter pw = new PrintWriter(fw);
		// Each entry is one line of the form "[time]: message".
		pw.println("["+this.getCurrentTime()+"]: "+logmsg);
		pw.flush();
		pw.close();
	}

}
