// Stand-in for the game-server API: something that happens on the server.
package org.bukkit.event;

public abstract class Event {
}
