// Stand-in for the game-server API: a settings file that is not valid.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
	public InvalidConfigurationException(String message) { super(message); }
}
