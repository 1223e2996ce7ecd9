package pelvitix.narguard.utils;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Resolves names against the plugin data folder; nothing is cached, so every getConfiguration
 * reads from disk.
 */
public class ConfigurationUtil {
	private final Plugin plugin;

	public ConfigurationUtil(Plugin plugin) { this.plugin = plugin; }

 /** create configuration file on dataFolder
 * @param file file name to create
 */
 	public void createConfig(String file) {
	 	File dataFolder = plugin.getDataFolder();
		File configFile = new File(dataFolder,file);
		
	// Existing files are never overwritten.
	if(!configFile.exists()) {
		File parentFile = configFile.getParentFile();
		if(parentFile != null) {
			parentFile.mkdirs();
			// The name must match a resource packaged in the plugin jar; it is copied only when
			// the file is missing.
			plugin.saveResource(file, false);
			plugin.getLogger().log(Level.INFO, "Loading configuration files...");
			plugin.getLogger().log(Level.INFO," "+configFile);
		}
	}

	// Loading here only validates the file and logs parse errors; the parsed result is discarded.
	try {
	 	FileConfiguration cg = new YamlConfiguration();
		cg.load(configFile);
		}catch(IOException | InvalidConfigurationException e) {
			e.printStackTrace();
			plugin.getLogger().log(Level.WARNING, "Unable to create configuration file!");
		}
	}

 /** get the file configuration
 * @param file configuration name file we will search
 */
	public YamlConfiguration getConfiguration(String file) {
		File dataFolder = plugin.getDataFolder();
		File configFile = new File(dataFolder,file);
	       // A missing file yields an empty configuration, so getBoolean reads false and getString
	       // null.
	       if(configFile.exists()) {
		     return YamlConfiguration.loadConfiguration(configFile);
    	} else{
		     return new YamlConfiguration();
	     }
	}

 /** load a file configuration from the dataFolder to check it; logs a warning if it is missing or invalid.
  * @param file configuration name file we will search
  */
	@SuppressWarnings({"resource", "unused"})
	public void saveConfiguration(String file) {
		File dataFolder = plugin.getDataFolder();
		File configFile = new File(dataFolder,file);

		try {
			if(configFile.exists()) {
				FileConfiguration cg = new YamlConfiguration();
				cg.load(configFile);
			}else {
				plugin.getLogger().log(Level.WARNING,"An attempt to save a configuration file that does not exist or was not created failed."+configFile);
			}
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
			plugin.getLogger().log(Level.WARNING, "Sorry, an exception occurred while trying to save the configuration, notify the author");
		}
	}
 /** load a file configuration from the dataFolder again; logs a warning if it is missing or invalid.
 * @param file file we will search and load
 */
	public void reloadConfiguration(String file) {
		File dataFolder = plugin.getDataFolder();
		File configFile = new File(dataFolder,file);
		try {
			// getConfiguration rereads files on each call, so this only validates the file and
			// reports errors.
			if(configFile.exists()) {
				FileConfiguration cg = new YamlConfiguration();
				cg.load(configFile);
			}else {
				plugin.getLogger().log(Level.WARNING,"An attempt to save a configuration file that does not exist or was not created failed."+configFile);
			}
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
			plugin.getLogger().log(Level.WARNING, "Sorry, an exception occurred while trying to reload the settings, notify the author");
		}
	}

}
