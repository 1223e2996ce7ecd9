// Stand-in for the game server, which is not rebuilt: loads plug-in jars as a server does, fires player
// events and runs commands, fed by lines on standard input. Usage: StandInServer FOLDER [JAR...]
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server {
	private final PluginManager pluginManager = new PluginManager();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final File pluginsFolder;

	public StandInServer(File folder) {
		pluginsFolder = new File(folder, "plugins");
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File(args[0]));
		File[] jars = args.length > 1 ? Arrays.stream(args, 1, args.length).map(File::new).toArray(File[]::new)
				: server.pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, StandInServer.class.getClassLoader()));
		}
		server.run(new BufferedReader(new InputStreamReader(System.in)));
	}

	/** Sets the plug-in up from its plugin.yml and enables it. */
	public JavaPlugin load(ClassLoader loader) throws Exception {
		PluginDescriptionFile description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
		String name = description.getName();
		plugin.init(description, new File(pluginsFolder, name), new Logger(name, null) {
			public void log(LogRecord record) {
				System.out.println("[" + name + "] " + record.getLevel() + ": " + record.getMessage());
			}
		});
		plugins.add(plugin);
		plugin.onEnable();
		return plugin;
	}

	public void run(BufferedReader in) throws IOException {
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			String command = line.trim();
			String[] words = command.split("\\s+");
			try {
				switch (words[0]) {
				case "join" -> {
					boolean op = words.length > 2 && words[2].equals("op");
					join(words[1], op, new HashSet<>(Arrays.asList(words).subList(op ? 3 : 2, words.length)));
				}
				case "move" -> move(words[1]);
				case "quit" -> quit(words[1]);
				case "chat" -> chat(words[1], command.split("\\s+", 3)[2]);
				case "" -> {
				}
				default -> dispatchCommand(console, command);
				}
			} catch (RuntimeException e) {
				System.out.println("Error: " + e.getMessage());
				if (e.getCause() != null) {
					e.getCause().printStackTrace();
				}
			}
		}
	}

	public Player join(String name, boolean op, Set<String> permissions) {
		Player player = new Player(name, op, permissions);
		players.put(name, player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void move(String name) { pluginManager.callEvent(new PlayerMoveEvent(online(name))); }

	public void quit(String name) {
		pluginManager.callEvent(new PlayerQuitEvent(online(name)));
		players.remove(name);
	}

	/** Fires the event for a typed command and, unless a handler cancels it, runs it as the player. */
	public void chat(String name, String message) {
		PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(online(name), message);
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			event.getPlayer().performCommand(message.substring(1));
		}
	}

	private Player online(String name) {
		Player player = players.get(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	public PluginManager getPluginManager() { return pluginManager; }

	public ConsoleCommandSender getConsoleSender() { return console; }

	public Collection<Player> getOnlinePlayers() { return players.values(); }

	/** Runs a plug-in's command, or op and deop; the server's other commands are only printed. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		for (JavaPlugin plugin : plugins) {
			// Looks a command up by its first word alone, so neither a plugin-name: prefix nor a
			// declared alias reaches a plug-in command, as both do on a real server.
			PluginCommand command = plugin.getCommand(words[0]);
			if (command != null) {
				return command.execute(sender, words[0], args);
			}
		}
		Player target = args.length == 1 ? players.get(args[0]) : null;
		if (target != null && (words[0].equals("op") || words[0].equals("deop"))) {
			// Whether a player may use op or deop rests on op alone here; a real server decides
			// from the sender's permissions.
			if (sender instanceof Player player && !player.isOp()) {
				sender.sendMessage("You may not run /" + words[0]);
				return false;
			}
			target.setOp(words[0].equals("op"));
			System.out.println(sender.getName() + ": " + words[0] + " " + target.getName());
			return true;
		}
		System.out.println(sender.getName() + " issued server command: /" + commandLine);
		return true;
	}
}
