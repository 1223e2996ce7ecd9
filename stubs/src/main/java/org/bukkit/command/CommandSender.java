// Stand-in for the game-server API: anyone who can run a command.
package org.bukkit.command;

public interface CommandSender {
	String getName();

	void sendMessage(String message);

	boolean hasPermission(String permission);
}
