/*
 * Cancels player commands that match entries of the BlockedCommands list in System.yml when
 * Options.BlockCommands.enabled is set in Config.yml. It then tells the player and, if alerts are
 * enabled, every online player with narguard.staff or op, and the console.
 */
package pelvitix.narguard.listeners;

import pelvitix.narguard.utils.ConfigurationUtil;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.Plugin;

public class PlayerCommandListener implements Listener {
	private Plugin plugin;
	public PlayerCommandListener(Plugin plugin) { this.plugin = plugin;}

	/**
	 * LOWEST priority runs this before other listeners, and ignoreCancelled skips commands that
	 * are already cancelled.
	 */
	@EventHandler(priority = EventPriority.LOWEST,ignoreCancelled = true)
	public void onExecuteCommand(PlayerCommandPreprocessEvent e) {
		Player p = e.getPlayer();

		ConfigurationUtil cu = new ConfigurationUtil(plugin);

		YamlConfiguration cg = cu.getConfiguration("Config.yml");
		YamlConfiguration sy = cu.getConfiguration("System.yml");
		YamlConfiguration ms = cu.getConfiguration("Messages.yml");

		if(cg.getBoolean("Options.BlockCommands.enabled")) {

			for(String command : sy.getStringList("BlockedCommands")) {

				// Case is ignored and a namespace is dropped, so "/Minecraft:OP" is tested as "/op".
				String msg = e.getMessage().toLowerCase().replaceFirst("^/[^ ]*:", "/");

				// An entry matches as the first word followed by a space, or as the end of the
				// message; with the entry "/op", both "/op steve" and "/op" match.
				if(msg.startsWith(command.toLowerCase()+" ") || msg.endsWith(command.toLowerCase())) {

					// The loop does not stop at a match, so each matching entry sends its own
					// reply and alert.
					e.setCancelled(true);

					p.sendMessage(ChatColor.translateAlternateColorCodes('&',
							ms.getString("Prefix")+ms.getString("Commands.blockcommands.execute")));

					if(cg.getBoolean("Notifications.Alert.enabled")) {
						for(Player staff : Bukkit.getOnlinePlayers()) {
							if(staff.hasPermission("narguard.staff") || staff.isOp()) {
								staff.sendMessage(ChatColor.translateAlternateColorCodes('&',
										cg.getString("Notifications.Alert.message"))
										.replace("%player%", p.getName())
										.replace("%fail%",command));
							}
						}

						Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',
								cg.getString("Notifications.Alert.message"))
								.replace("%player%", p.getName())
								.replace("%fail%",command));
					}

				}

			}
		}
	}
}
