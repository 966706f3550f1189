// Stand-in for Bukkit's World: the members the program calls.
package org.bukkit;

import java.io.File;
import java.util.List;

import org.bukkit.entity.Player;

public interface World {
    File getWorldFolder();

    List<Player> getPlayers();
}
