// Stand-in for the game-server API: the base of a plug-in's main class, set up by the server before onEnable.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private PluginDescriptionFile description;
	private File dataFolder;
	private Logger logger;

	public final void init(PluginDescriptionFile description, File dataFolder, Logger logger) {
		this.description = description;
		this.dataFolder = dataFolder;
		this.logger = logger;
		for (String name : description.getCommands()) {
			commands.put(name.toLowerCase(), new PluginCommand(name));
		}
	}

	public void onEnable() {
	}

	public PluginCommand getCommand(String name) { return commands.get(name.toLowerCase()); }

	public File getDataFolder() { return dataFolder; }

	public Logger getLogger() { return logger; }

	public PluginDescriptionFile getDescription() { return description; }

	public void saveResource(String resourcePath, boolean replace) {
		File out = new File(dataFolder, resourcePath);
		if (out.exists() && !replace) {
			// Kept silently here; Bukkit also logs a warning that the file already exists.
			return;
		}
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
			if (in == null) {
				throw new IllegalArgumentException("The plug-in holds no resource " + resourcePath);
			}
			out.getParentFile().mkdirs();
			Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			// Thrown here; Bukkit logs a failed save at SEVERE instead.
			throw new UncheckedIOException(e);
		}
	}
}
