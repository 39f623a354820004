/*
 * Handles the /isb command for players: it picks a branch by the number of arguments, then by the
 * first argument compared case-insensitively, checks a permission node for that subcommand, and
 * then either calls into the plugin or sends one of the plugin's stored messages (prefix, noperm,
 * fewargs, muchargs). Listing, adding, deleting and reloading are handed to the plugin, while the
 * four-argument set branch edits the plugin's swearscfg configuration itself and then asks the
 * plugin to save it. Every call returns true.
 */
package commands;

import me.Peldatia.Main.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {
	
	/**
	 * Every message string, the word configuration and the add, delete, list, reload and save
	 * actions are reached through this instance, so it must be set before any command arrives.
	 */
	private Main plugin;
	
	public Commands(Main plugin) {
		this.plugin = plugin;
	}

	/**
	 * Returns true on every path, so Bukkit never prints the command's usage text; all feedback
	 * comes from the messages sent below.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
		// All handling below runs only for players, and the cast to Player depends on this check.
		if(sender instanceof Player) {
			Player p = (Player) sender;
			// Only the command named isb is handled; any other command name passed to this
			// executor gets no reply.
			if(cmd.getName().equalsIgnoreCase("isb")) {
				if(sender instanceof Player) {
					// A first argument that matches none of the names below sends nothing,
					// with up to four arguments.
					if(args.length == 0) {
						// A bare /isb only points the player to the help subcommand, behind its
						// own permission.
						if(p.hasPermission("isb.info")) {
							p.sendMessage(plugin.prefix + "§5Use §a'/isb help' §5to get a list with all available commands.");
						} else
							p.sendMessage(plugin.noperm);
					}
					//HELP, SWEARWORDS, ADD, DELETE, SET, RELOAD
					if(args.length == 1) {
						//HELP
						if(args[0].equalsIgnoreCase("help")) {
							if(p.hasPermission("isb.help"))
								plugin.sendHelp(p);
							else
								p.sendMessage(plugin.noperm);
						}
						//SWEARWORDS
						if(args[0].equalsIgnoreCase("swearwords")) {
							if(p.hasPermission("isb.list"))
								plugin.getSwearWords(p);
							else
								p.sendMessage(plugin.noperm);
						}
						//ADD
						if(args[0].equalsIgnoreCase("add")) {
							// With just the subcommand name, add, delete and set report too few
							// arguments, but only after their permission check, so a player
							// without the node sees noperm instead.
							if(p.hasPermission("isb.add"))
								p.sendMessage(plugin.fewargs);
							else
								p.sendMessage(plugin.noperm);
						}
						//DELETE
						if(args[0].equalsIgnoreCase("delete")) {
							if(p.hasPermission("isb.delete"))
								p.sendMessage(plugin.fewargs);
							else
								p.sendMessage(plugin.noperm);
						}
						//SET
						if(args[0].equalsIgnoreCase("set")) {
							if(p.hasPermission("isb.properties"))
								p.sendMessage(plugin.fewargs);
							else
								p.sendMessage(plugin.noperm);
						}
						//RELOAD
						if(args[0].equalsIgnoreCase("reload")) {
							if(p.hasPermission("isb.reload")) {
								// The files are reloaded before the confirmation is sent, so the
								// message follows the reload.
								plugin.reloadFiles();
								p.sendMessage(plugin.prefix + "§aReloaded files!");
							} else
								p.sendMessage(plugin.noperm);
						}
					}
					//add "word" usw.
					if(args.length == 2) {
						//ADD {word}
						if(args[0].equalsIgnoreCase("add")) {
							// The word is handed over as typed; unlike the set branch, it is not
							// lower-cased here.
							if(p.hasPermission("isb.add"))
								plugin.addSwearWord(p, args[1]);
							else
								p.sendMessage(plugin.noperm);
						}
						//DELETE {word}
						if(args[0].equalsIgnoreCase("delete")) {
							if(p.hasPermission("isb.delete"))
								plugin.deleteSwearWord(p, args[1]);
							else
								p.sendMessage(plugin.noperm);
						}
						//SWEARWORDS (to much args)
						if(args[0].equalsIgnoreCase("swearwords")) {
							// Subcommands that take no word answer muchargs when given an extra
							// argument, still after their usual permission check.
							if(p.hasPermission("isb.list"))
								p.sendMessage(plugin.muchargs);
							else
								p.sendMessage(plugin.noperm);
						}
						//HELP (to much args)
						if(args[0].equalsIgnoreCase("help")) {
							if(p.hasPermission("isb.help"))
								p.sendMessage(plugin.muchargs);
							else
								p.sendMessage(plugin.noperm);
						}
						//SET {word} {property} {true/false}
						if(args[0].equalsIgnoreCase("set")) {
							if(p.hasPermission("isb.properties"))
								p.sendMessage(plugin.fewargs);
							else
								p.sendMessage(plugin.noperm);
						}
						//RELOAD
						if(args[0].equalsIgnoreCase("reload")) {
							if(p.hasPermission("isb.reload"))
								p.sendMessage(plugin.muchargs);
							else
								p.sendMessage(plugin.noperm);
						}
					}
					//set {word} replaced usw.
					if(args.length == 3) {
						//ADD {word} (to much args)
						if(args[0].equalsIgnoreCase("add")) {
							if(p.hasPermission("isb.add"))
								p.sendMessage(plugin.muchargs);
							else
								p.sendMessage(plugin.noperm);
						}
						//DELETE {word} (to much args)
						if(args[0].equalsIgnoreCase("delete")) {
							if(p.hasPermission("isb.delete"))
								p.sendMessage(plugin.muchargs);
							else
								p.sendMessage(plugin.noperm);
						}
						//SWEARWORDS (to much args)
						if(args[0].equalsIgnoreCase("swearwords")) {
							if(p.hasPermission("isb.list"))
								p.sendMessage(plugin.muchargs);
							else
								p.sendMessage(plugin.noperm);
						}
						//SET {word} {property} (missing value)
						if(args[0].equalsIgnoreCase("set")) {
							if(p.hasPermission("isb.setproperties"))
								p.sendMessage(plugin.fewargs);
							else
								p.sendMessage(plugin.noperm);
						}
						//HELP (to much args)
						if(args[0].equalsIgnoreCase("help")) {
							if(p.hasPermission("isb.help"))
								p.sendMessage(plugin.muchargs);
							else
								p.sendMessage(plugin.noperm);
						}
						//RELOAD (to much args)
						if(args[0].equalsIgnoreCase("reload")) {
							if(p.hasPermission("isb.reload"))
								p.sendMessage(plugin.muchargs);
							else
								p.sendMessage(plugin.noperm);
						}
					}
					// Four arguments are valid only for set; add, delete, swearwords, help and
					// reload answer muchargs here.
					if(args.length == 4) {
						//SET {word} {property} {value}
						if(args[0].equalsIgnoreCase("set")) {
							if(p.hasPermission("isb.properties")) {
								// Lower-casing the word makes it case-insensitive in the config
								// path, for example /isb set Foo replaced TRUE works on
								// Swearwords.foo.GetsReplaced.
								String badword = args[1].toLowerCase();
								// Boolean.valueOf yields true only for "true" in any case and
								// false for anything else, such as "yes" or "1"; values other than
								// true or false are rejected below, so bool is only written when
								// it matches args[3].
								boolean bool = Boolean.valueOf(args[3]);
								// The word must already be in the list; otherwise the player is
								// told it has not been added, whatever the property and value.
								if(plugin.SwearwordWasAdded(badword)) {
									if(args[2].equalsIgnoreCase("replaced")) {
										if(args[3].equalsIgnoreCase("true")) {
											// The write happens only when the stored value
											// differs; getBoolean gives false for a missing key,
											// so a word without this property takes true but
											// reports false as already set.
											if(!plugin.swearscfg.getBoolean("Swearwords." + badword + ".GetsReplaced")) {
												plugin.swearscfg.set("Swearwords." + badword + ".GetsReplaced", bool);
												p.sendMessage(plugin.prefix + "§aChanged property to §5" + bool + "§a!");
												// The change goes into the loaded configuration
												// first, and saveSwearsFile is called after it so
												// the file matches.
												plugin.saveSwearsFile();
											} else
												p.sendMessage(plugin.prefix + "§cThis value is already set!");
										}
										if(args[3].equalsIgnoreCase("false")) {
											if(plugin.swearscfg.getBoolean("Swearwords." + badword + ".GetsReplaced")) {
												plugin.swearscfg.set("Swearwords." + badword + ".GetsReplaced", bool);
												p.sendMessage(plugin.prefix + "§aChanged property to §5" + bool + "§a!");
												plugin.saveSwearsFile();
											} else
												p.sendMessage(plugin.prefix + "§cThis value is already set!");
										}
										// Run after both value checks, so each args[3] hits
										// exactly one of the three blocks: true, false, or this
										// error.
										if(!args[3].equalsIgnoreCase("true") && !args[3].equalsIgnoreCase("false")) {
											p.sendMessage(plugin.prefix + "§cThis argument isn't valid:");
											// The echoed command shows the lower-cased word and
											// marks the rejected value between > and <.
											p.sendMessage(plugin.prefix + "§5/isb set " + badword + " " + args[2] + " §c>" + args[3] + "<");
											p.sendMessage(plugin.prefix + "§cValid arguments are: <true>, <false>");
										}
									}
									// The blocked property follows the same steps as replaced but
									// works on the BlockedCompletely key.
									if(args[2].equalsIgnoreCase("blocked")) {
										if(args[3].equalsIgnoreCase("true")) {
											if(!plugin.swearscfg.getBoolean("Swearwords." + badword + ".BlockedCompletely")) {
												plugin.swearscfg.set("Swearwords." + badword + ".BlockedCompletely", bool);
												p.sendMessage(plugin.prefix + "§aChanged property to §5" + bool + "§a!");
												plugin.saveSwearsFile();
											} else
												p.sendMessage(plugin.prefix + "§cThis value is already set!");
										}
										if(args[3].equalsIgnoreCase("false")) {
											if(plugin.swearscfg.getBoolean("Swearwords." + badword + ".BlockedCompletely")) {
												plugin.swearscfg.set("Swearwords." + badword + ".BlockedCompletely", bool);
												p.sendMessage(plugin.prefix + "§aChanged property to §5" + bool + "§a!");
												plugin.saveSwearsFile();
											} else
												p.sendMessage(plugin.prefix + "§cThis value is already set!");
										}
										if(!args[3].equalsIgnoreCase("true") && !args[3].equalsIgnoreCase("false")) {
											p.sendMessage(plugin.prefix + "§cThis argument isn't valid:");
											p.sendMessage(plugin.prefix + "§5/isb set " + badword + " " + args[2] + " §c>" + args[3] + "<");
											p.sendMessage(plugin.prefix + "§cValid arguments are: <true>, <false>");
										}
									}
									// Any property name other than replaced or blocked gets this
									// error, with the bad name marked; an unknown property is
									// reported before its value is checked.
									if(!args[2].equalsIgnoreCase("replaced") && !args[2].equalsIgnoreCase("blocked")) {
										p.sendMessage(plugin.prefix + "§cThis argument isn't valid:");
										p.sendMessage(plugin.prefix + "§5/isb set " + badword + " §c>" + args[2] + "<");
										p.sendMessage(plugin.prefix + "§cValid arguments are: <replaced>, <blocked>");
									}
								} else
									p.sendMessage(plugin.prefix + "§cYou haven't added §7" + badword + " §cyet!");	
							} else
								p.sendMessage(plugin.noperm);
						}
						//RELOAD (to much args)
						if(args[0].equalsIgnoreCase("reload")) {
							if(p.hasPermission("isb.reload"))
								p.sendMessage(plugin.muchargs);
							else
								p.sendMessage(plugin.noperm);
						}
						//ADD {word} (to much args)
						if(args[0].equalsIgnoreCase("add")) {
							if(p.hasPermission("isb.add"))
								p.sendMessage(plugin.muchargs);
							else
								p.sendMessage(plugin.noperm);
						}
						//DELETE {word} (to much args)
						if(args[0].equalsIgnoreCase("delete")) {
							if(p.hasPermission("isb.delete"))
								p.sendMessage(plugin.muchargs);
							else
								p.sendMessage(plugin.noperm);
						}
						//SWEARWORDS (to much args)
						if(args[0].equalsIgnoreCase("swearwords")) {
							if(p.hasPermission("isb.list"))
								p.sendMessage(plugin.muchargs);
							else
								p.sendMessage(plugin.noperm);
						}
						//HELP (to much args)
						if(args[0].equalsIgnoreCase("help")) {
							if(p.hasPermission("isb.help"))
								p.sendMessage(plugin.muchargs);
							else
								p.sendMessage(plugin.noperm);
						}
					}
					//MUCH ARGS
					if(args.length > 4) {
						p.sendMessage(plugin.muchargs);
					}
				} else
					sender.sendMessage(plugin.noplayer);
			}
		}
		return true;
	}

}
