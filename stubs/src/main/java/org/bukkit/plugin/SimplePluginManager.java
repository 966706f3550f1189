// Stand-in for Bukkit's SimplePluginManager: enabling a plugin also makes it known by its name.
package org.bukkit.plugin;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SimplePluginManager implements PluginManager {
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
        plugin.onEnable();
    }
}
