// Stand-in for the game-server API: records listeners' event handlers and calls them, LOWEST priority first.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private record Handler(EventHandler tag, Method method, Listener listener) {
	}

	private final List<Handler> handlers = new ArrayList<>();

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler tag = method.getAnnotation(EventHandler.class);
			if (tag != null && method.getParameterCount() == 1) {
				handlers.add(new Handler(tag, method, listener));
			}
		}
		handlers.sort(Comparator.comparing(handler -> handler.tag().priority()));
	}

	public void callEvent(Event event) {
		for (Handler handler : handlers) {
			boolean skip = handler.tag().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled();
			if (!skip && handler.method().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method().invoke(handler.listener(), event);
				} catch (ReflectiveOperationException e) {
					// Stops the event at the failing handler; Bukkit logs the exception and goes
					// on to the remaining handlers.
					throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e.getCause());
				}
			}
		}
	}
}
