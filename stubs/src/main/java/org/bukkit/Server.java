// Stand-in for Bukkit's Server: the members the program and the plugin replacements call.
package org.bukkit;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {
    PluginManager getPluginManager();

    OfflinePlayer getOfflinePlayer(String name);

    OfflinePlayer getOfflinePlayer(UUID id);

    String getBukkitVersion();

    Player getPlayer(UUID id);

    List<World> getWorlds();

    File getWorldContainer();
}
