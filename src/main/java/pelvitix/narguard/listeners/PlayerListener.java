/*
 * Forwards join, quit and move events to BukkitManagerEvent, which removes op from players missing
 * from the Operators list; join also sends the notice and runs the join command lists.
 */
package pelvitix.narguard.listeners;

import pelvitix.narguard.managers.BukkitManagerEvent;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;

public class PlayerListener implements Listener {

	private Plugin plugin;
	public PlayerListener(Plugin plugin) { this.plugin = plugin; }

	@EventHandler(priority = EventPriority.LOWEST)
	public void onJoinExecute(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		BukkitManagerEvent bm = new BukkitManagerEvent();
		bm.onPlayerExecutePerms(p, plugin);
		// This runs after the notice, and its staff-only commands see the op status that this op
		// check leaves.
		bm.onPlayerExecute(p, plugin, true);
	}
	@EventHandler(priority = EventPriority.LOWEST)
	public void onQuitExecute(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		BukkitManagerEvent bm = new BukkitManagerEvent();
		// Quit runs the op check of join, without its JoinCommands lists.
		bm.onPlayerExecute(p, plugin, false);
	}

	@EventHandler(priority = EventPriority.LOWEST)
	public void onMoveExecute(PlayerMoveEvent e) {
		Player p = e.getPlayer();

		BukkitManagerEvent bm = new BukkitManagerEvent();
		// Move events fire very often, so the op check runs on nearly every step a player takes.
		bm.onMoveExecute(p,plugin);
	}
}
