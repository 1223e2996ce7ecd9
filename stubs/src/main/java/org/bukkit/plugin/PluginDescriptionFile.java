// Stand-in for the game-server API: a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> yaml;

	public PluginDescriptionFile(InputStream pluginYml) { yaml = new Yaml().load(pluginYml); }

	/**
	 * A missing key gives the text null here; Bukkit rejects such a plugin.yml.
	 */
	public String getName() { return String.valueOf(yaml.get("name")); }

	public String getVersion() { return String.valueOf(yaml.get("version")); }

	public String getMain() { return String.valueOf(yaml.get("main")); }

	public Set<String> getCommands() { return ((Map<String, ?>) yaml.getOrDefault("commands", Map.of())).keySet(); }
}
