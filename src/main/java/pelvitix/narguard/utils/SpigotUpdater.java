/*
 * Asks a version service for the latest version string and compares it with the plugin's own
 * version. notifyUpdated reads Notifications.Update.check from Config.yml and, when it is set,
 * calls checkUpdates and prints the result; checkUpdates stores the fetched text in latestVer.
 */
package pelvitix.narguard.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.logging.Level;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class SpigotUpdater {

	private Plugin plugin;
	private int id = 0;
	private URL url;
	private String latestVer = "";
	
	public SpigotUpdater(Plugin plugin, int projectID) {
		this.plugin = plugin;
		this.id = projectID;
		this.latestVer = plugin.getDescription().getVersion();
	}
	// Logs whether a newer version is available, if update checks are enabled.
	public void notifyUpdated() {
		ConfigurationUtil cu = new ConfigurationUtil(plugin);
		YamlConfiguration cg = cu.getConfiguration("Config.yml");

		if(cg.getBoolean("Notifications.Update.check")) {
		plugin.getLogger().log(Level.INFO, "Check for updates...");

		if(this.checkUpdates()) {
			System.out.println("");
			System.out.println("%name% > New update found - Download it here".replace("%name%", plugin.getDescription().getName()));
			System.out.println("%name% > https://www.spigotmc.org/resources/57051/".replace("%name%", plugin.getDescription().getName()));
			System.out.println("");
		}else {
			plugin.getLogger().log(Level.INFO, "There are no new updates, it is already updated to the last one.");
		}
		}
	}

	public boolean checkUpdates() {
		try {
			// The narguard.update-url system property replaces the default base, and the id is
			// appended to it.
			this.url = new URL(System.getProperty("narguard.update-url", "https://api.spigotmc.org/legacy/update.php?resource=")+this.id);
			URLConnection co = this.url.openConnection();
			
			try(BufferedReader reader = new BufferedReader(new InputStreamReader(co.getInputStream()))) {
				this.latestVer = reader.readLine();
			}
		
			
				// Any difference counts as an update, not only a higher version; an empty reply
				// gives null from readLine, which also differs.
				return !plugin.getDescription().getVersion().equals(this.latestVer);		
		}catch(Exception e) {
			plugin.getLogger().log(Level.WARNING, "Error trying to connect to spigot");
			return false;		
		}
	}
	
}
