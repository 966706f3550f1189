// Stand-in for CraftBukkit's world: a folder on disk and the online players standing in it.
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.World;
import org.bukkit.entity.Player;

public class CraftWorld implements World {
    private final CraftServer server;
    private final File folder;

    public CraftWorld(CraftServer server, File folder) {
        this.server = server;
        this.folder = folder;
    }

    @Override
    public File getWorldFolder() {
        return folder;
    }

    @Override
    public List<Player> getPlayers() {
        return server.getOnlinePlayers().stream().filter(p -> p.getLocation().getWorld() == this)
                .collect(Collectors.toList());
    }
}
