// Stand-in for the game-server API: what a plug-in offers the server and itself.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

public interface Plugin {
	File getDataFolder();

	void saveResource(String resourcePath, boolean replace);

	Logger getLogger();

	PluginDescriptionFile getDescription();
}
