/*
 * Stand-in for Bukkit's plugin manager: not Bukkit's code. It holds the enabled plugins by name
 * and calls the listeners' event handlers in priority order.
 */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private record Handler(EventPriority priority, Listener listener, Method method, JavaPlugin plugin) {
    }

    private final Server server;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();
    private final List<Handler> handlers = new ArrayList<Handler>();

    public PluginManager(Server server) {
        this.server = server;
    }

    public JavaPlugin getPlugin(String name) {
        return this.plugins.get(name);
    }

    public Collection<JavaPlugin> getPlugins() {
        return this.plugins.values();
    }

    /**
     * Registers the plugin under its name, then enables it. A plugin that fails to enable is
     * logged and disabled, and the server goes on.
     */
    public void enablePlugin(JavaPlugin plugin) {
        this.plugins.put(plugin.getName(), plugin);
        try {
            plugin.setEnabled(true);
        } catch (RuntimeException e) {
            this.server.log("Error occurred while enabling " + plugin.getName() + ": " + e);
            plugin.setEnabled(false);
        }
    }

    /**
     * Disables every plugin and forgets them and their listeners.
     */
    public void disablePlugins() {
        for (JavaPlugin plugin : this.plugins.values()) {
            plugin.setEnabled(false);
        }
        this.plugins.clear();
        this.handlers.clear();
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1) {
                this.handlers.add(new Handler(annotation.priority(), listener, method, plugin));
            }
        }
        this.handlers.sort(Comparator.comparing(Handler::priority));
    }

    /**
     * Passes the event to each handler that takes it. An exception in a handler is logged and
     * the event goes on to the next one.
     */
    public void callEvent(Event event) {
        for (Handler handler : this.handlers) {
            if (!handler.plugin().isEnabled() || !handler.method().getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException e) {
                this.server.log("Could not pass event " + event.getClass().getSimpleName() + " to "
                        + handler.plugin().getName() + ": " + e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
