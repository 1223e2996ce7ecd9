/*
 * Registers the player listener and the command listener with the server's plugin manager; plugin
 * serves their configuration lookups and narguard is the owning plugin of both registrations.
 */
package pelvitix.narguard.initializers;

import pelvitix.narguard.NarGuard;
import pelvitix.narguard.listeners.PlayerCommandListener;
import pelvitix.narguard.listeners.PlayerListener;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class ListenerInitializer {
	public ListenerInitializer(Plugin plugin,NarGuard narguard) {
		PluginManager pm = Bukkit.getServer().getPluginManager();

		pm.registerEvents(new PlayerListener(plugin), narguard);
		pm.registerEvents(new PlayerCommandListener(plugin), narguard);

	}
}
