// Stand-in for CraftBukkit's offline player: a name and its offline-mode UUID.
package org.bukkit.craftbukkit.v1_16_R3;

import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class CraftOfflinePlayer implements OfflinePlayer {
    private final CraftServer server;
    private final String name;

    public CraftOfflinePlayer(CraftServer server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Always derived from the name; CraftBukkit returns the profile's stored id instead.
     */
    @Override
    public UUID getUniqueId() {
        return CraftServer.offlineId(name);
    }

    @Override
    public boolean isOnline() {
        return getPlayer() != null;
    }

    @Override
    public Player getPlayer() {
        return server.getPlayer(getUniqueId());
    }
}
