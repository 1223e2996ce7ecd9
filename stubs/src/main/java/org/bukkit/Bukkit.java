// Stand-in for the game-server API: static access to the running server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class Bukkit {
	private static Server server;

	/**
	 * Replaces any earlier server silently; Bukkit throws once a server is already set.
	 */
	public static void setServer(Server server) { Bukkit.server = server; }

	public static Server getServer() { return server; }

	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		return server.dispatchCommand(sender, commandLine);
	}

	public static ConsoleCommandSender getConsoleSender() { return server.getConsoleSender(); }

	public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
}
