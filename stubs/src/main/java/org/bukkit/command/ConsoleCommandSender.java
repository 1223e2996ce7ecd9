// Stand-in for the game-server API: the server console, which has every permission.
package org.bukkit.command;

public class ConsoleCommandSender implements CommandSender {
	public String getName() { return "CONSOLE"; }

	public void sendMessage(String message) { System.out.println(message); }

	public boolean hasPermission(String permission) { return true; }
}
