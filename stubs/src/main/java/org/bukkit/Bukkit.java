// Stand-in for Bukkit's static entry point: hands each call on to the running Server.
package org.bukkit;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    // The stand-in lets a later server replace the running one.
    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static OfflinePlayer getOfflinePlayer(String name) {
        return server.getOfflinePlayer(name);
    }

    public static OfflinePlayer getOfflinePlayer(UUID id) {
        return server.getOfflinePlayer(id);
    }

    public static String getBukkitVersion() {
        return server.getBukkitVersion();
    }

    public static List<World> getWorlds() {
        return server.getWorlds();
    }

    public static File getWorldContainer() {
        return server.getWorldContainer();
    }
}
