package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for a Bukkit server, not a game server: the shortest console program that loads one
 * plugin (a jar, or a folder of its classes and plugin.yml), enables it, hands it the players'
 * commands and chat lines read from standard input as "<player> <text>", prints every message sent
 * to a player as "[to <player>] text", and disables the plugin at the end of input.
 * Operators, named in the arguments after the plugin's path, hold every permission; other players
 * hold none.
 */
public class ConsoleServer implements PluginManager {
	
	public static ConsoleServer current;
	
	public final File folder;
	public final PluginDescriptionFile description;
	public final JavaPlugin plugin;
	private final Collection<String> operators;
	private final List<Map.Entry<Method, Listener>> handlers = new ArrayList<>();
	
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		ConsoleServer server = new ConsoleServer(new File("."), new File(args[0]), Arrays.asList(args).subList(1, args.length));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for(String line = in.readLine(); line != null; line = in.readLine()) {
			server.handle(line);
		}
		server.stop();
	}
	
	// Loads the plugin that pluginPath holds, with its data folder in plugins/ of the given folder, and enables it.
	public ConsoleServer(File folder, File pluginPath, Collection<String> operators) throws Exception {
		current = this;
		this.folder = folder;
		this.operators = operators;
		URLClassLoader loader = new URLClassLoader(new URL[] {pluginPath.toURI().toURL()}, getClass().getClassLoader());
		try(InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(in);
		}
		plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}
	
	public void registerEvents(Listener listener, Plugin plugin) {
		for(Method method : listener.getClass().getMethods()) {
			if(method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				handlers.add(new AbstractMap.SimpleEntry<>(method, listener));
			}
		}
	}
	
	// A line "<player> /label args" runs a command; any other text is that player's chat line.
	public void handle(String line) throws Exception {
		String[] parts = line.split(" ", 2);
		Player player = new ConsolePlayer(parts[0]);
		String text = parts.length > 1 ? parts[1] : "";
		if(text.startsWith("/")) {
			String[] words = text.substring(1).split(" ");
			PluginCommand command = plugin.getCommand(words[0]);
			if(command == null) {
				player.sendMessage("Unknown command");
			} else {
				command.execute(player, words[0], Arrays.copyOfRange(words, 1, words.length));
			}
		} else {
			PlayerChatEvent event = new PlayerChatEvent(player, text);
			for(Map.Entry<Method, Listener> handler : handlers) {
				if(handler.getKey().getParameterTypes()[0].isInstance(event)) {
					handler.getKey().invoke(handler.getValue(), event);
				}
			}
			if(!event.isCancelled()) {
				System.out.println("<"+player.getName()+"> "+event.getMessage());
			}
		}
	}
	
	public void stop() {
		plugin.onDisable();
	}
	
	private class ConsolePlayer implements Player {
		
		private final String name;
		
		ConsolePlayer(String name) {
			this.name = name;
		}
		
		public String getName() {
			return name;
		}
		
		public boolean hasPermission(String permission) {
			return operators.contains(name);
		}
		
		public void sendMessage(String message) {
			System.out.println("[to "+name+"] "+message);
		}
	}

}
