// Stand-in for the game-server API: settings in YAML, parsed by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
	public void loadFromString(String contents) throws InvalidConfigurationException {
		Object data;
		try {
			data = new Yaml().load(contents);
		} catch (YAMLException e) {
			throw new InvalidConfigurationException(e.getMessage());
		}
		if (data != null && !(data instanceof Map)) {
			throw new InvalidConfigurationException("The top level is not a map");
		}
		root = data == null ? Map.of() : (Map<?, ?>) data;
	}

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(file);
		} catch (IOException | InvalidConfigurationException e) {
			// Logged at WARNING on this class's logger; Bukkit logs load failures at SEVERE and
			// ignores a missing file.
			Logger.getLogger(YamlConfiguration.class.getName()).log(Level.WARNING, "Cannot load " + file, e);
		}
		return config;
	}
}
