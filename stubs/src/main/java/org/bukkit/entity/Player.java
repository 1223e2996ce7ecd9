// Stand-in for the game-server API: an online player, with an op flag and granted permissions.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private final Set<String> permissions;
	private boolean op;

	public Player(String name, boolean op, Set<String> permissions) {
		this.name = name;
		this.op = op;
		this.permissions = permissions;
	}

	public String getName() { return name; }

	public boolean isOp() { return op; }

	public void setOp(boolean op) { this.op = op; }

	/**
	 * Ops pass every check here; Bukkit denies ops any permission whose default is false.
	 */
	public boolean hasPermission(String permission) { return op || permissions.contains(permission); }

	public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }

	public boolean performCommand(String command) { return Bukkit.dispatchCommand(this, command); }
}
