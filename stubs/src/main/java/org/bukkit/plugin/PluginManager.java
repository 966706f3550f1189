// Stand-in for Bukkit's PluginManager: finds plugins by name and enables them.
package org.bukkit.plugin;

public interface PluginManager {
    Plugin getPlugin(String name);

    void enablePlugin(Plugin plugin);
}
