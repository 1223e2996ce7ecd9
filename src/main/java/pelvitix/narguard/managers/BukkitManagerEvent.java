/*
 * Holds the checks that the player listener runs. When the AntiForceOP option is enabled and the
 * Operators list in System.yml is not empty, any op whose name is not listed loses op, and then
 * the Force-Op-Cmd line runs from the console; the move check also raises the alert. Join
 * additionally runs three command lists and may send the NotifyRemovePerms notice to the joining
 * player.
 */
package pelvitix.narguard.managers;

import pelvitix.narguard.utils.ConfigurationUtil;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class BukkitManagerEvent {
	public void onPlayerExecutePerms(Player p,Plugin plugin) {
		ConfigurationUtil cu = new ConfigurationUtil(plugin);

		YamlConfiguration cg = cu.getConfiguration("Config.yml");
		YamlConfiguration ms = cu.getConfiguration("Messages.yml");


		// The Notify_Staff text goes to the joining player, not to other staff.
		if(cg.getBoolean("Options.NotifyRemovePerms.enabled")) {
			p.sendMessage(ChatColor.translateAlternateColorCodes('&',
					ms.getString("Notify_Staff")).replace("%player%", p.getName()));
		}
	}

	// true if any entry of the Operators list names this player
	private boolean isListedOperator(List<String> operators, Player p) {
		for(String ops : operators) {
			// Names are trimmed and compared without case, so an entry " Steve" matches player
			// steve.
			if(ops.trim().equalsIgnoreCase(p.getName())) {
				return true;
			}
		}
		return false;
	}

	// join is false on quit, which runs the op check alone
	public void onPlayerExecute(Player p,Plugin plugin,boolean join) {
		ConfigurationUtil cu = new ConfigurationUtil(plugin);

		YamlConfiguration cg = cu.getConfiguration("Config.yml");
		YamlConfiguration sy = cu.getConfiguration("System.yml");

		if(cg.getBoolean("Options.AntiForceOP.enabled")) {

			List<String> operators = sy.getStringList("Operators");

			// An empty Operators list turns the check off rather than removing op from everyone.
			if(!operators.isEmpty() && !isListedOperator(operators, p)) {
					if(p.isOp()) {
						p.setOp(false);
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
								sy.getString("Force-Op-Cmd").replace("%player%", p.getName()));
					}
			}
		}
		if(join) {
			// PlayerJoin entries run as the player, with that player's own permissions; the other
			// two lists run as the console.
			for(String s : sy.getStringList("JoinCommands.PlayerJoin")) {
				p.performCommand(s.replace("%player%", p.getName()));
			}

			for(String s : sy.getStringList("JoinCommands.ConsoleJoin")) {
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), s.replace("%player%", p.getName()));
			}

			// The op check above has already run, so an unlisted op is no longer op here and gets
			// no ConsoleJoinPerms commands.
			if(p.hasPermission("narguard.staff") && p.isOp()) {
				for(String s : sy.getStringList("JoinCommands.ConsoleJoinPerms")) {
					Bukkit.dispatchCommand(Bukkit.getConsoleSender(), s.replace("%player%", p.getName()));
				}
			}
		}
	}


	public void onMoveExecute(Player p ,Plugin plugin) {
		ConfigurationUtil cu = new ConfigurationUtil(plugin);

		YamlConfiguration cg = cu.getConfiguration("Config.yml");
		YamlConfiguration sy = cu.getConfiguration("System.yml");

		if(cg.getBoolean("Options.AntiForceOP.enabled")) {

			List<String> operators = sy.getStringList("Operators");

			if(!operators.isEmpty() && !isListedOperator(operators, p)) {
					if(p.isOp()) {

						p.setOp(false);

						Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
								sy.getString("Force-Op-Cmd").replace("%player%", p.getName()));

						if(cg.getBoolean("Notifications.Alert.enabled")) {
							// Op was removed just above, so isOp is false and the player sees this
							// only when holding narguard.staff.
							if(p.hasPermission("narguard.staff") || p.isOp()) {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&',
										cg.getString("Notifications.Alert.message"))
										.replace("%player%", p.getName())
										.replace("%fail%","ForceOP attempt"));
							}

							Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',
									cg.getString("Notifications.Alert.message"))
									.replace("%player%", p.getName())
									.replace("%fail%","ForceOP attempt"));
						}
					}
			}
		}
	}
}
