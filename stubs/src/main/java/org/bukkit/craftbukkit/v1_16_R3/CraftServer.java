// Stand-in for a 1.16 CraftBukkit server that runs on a folder: <folder>/world holds the world and
// its playerdata, <folder>/plugins the plugins' files. Its package gives the version v1_16_R3.
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.v1_16_R3.EntityPlayer;
import net.minecraft.server.v1_16_R3.MinecraftServer;
import net.minecraft.server.v1_16_R3.PlayerInteractManager;
import net.minecraft.server.v1_16_R3.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.SimplePluginManager;

public class CraftServer implements Server {
    private final File folder;
    private final CraftWorld world;
    private final MinecraftServer console;
    private final PluginManager pluginManager = new SimplePluginManager();
    private final List<Player> online = new ArrayList<>();

    public CraftServer(File folder) {
        this.folder = folder;
        this.world = new CraftWorld(this, new File(folder, "world"));
        this.console = new MinecraftServer(this, new WorldServer(world));
        Bukkit.setServer(this);
    }

    static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public MinecraftServer getServer() {
        return console;
    }

    // A player logs in: built as the server builds it, its saved data loaded from playerdata.
    public Player join(String name) {
        WorldServer worldServer = console.getWorldServer();
        GameProfile profile = new GameProfile(offlineId(name), name);
        Player player = new EntityPlayer(console, worldServer, profile, new PlayerInteractManager(worldServer))
                .getBukkitEntity();
        player.loadData();
        online.add(player);
        return player;
    }

    public List<Player> getOnlinePlayers() {
        return new ArrayList<>(online);
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        // This always builds an offline-mode player from the name. CraftBukkit returns the online
        // player of that name if there is one, and in online mode it looks up the profile's real
        // UUID.
        return new CraftOfflinePlayer(this, name);
    }

    // Its name is the one last saved in the player's data, as CraftBukkit's lastKnownName; null without data.
    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        Properties data = CraftPlayer.readData(world.getWorldFolder(), id);
        return new CraftOfflinePlayer(this, data == null ? null : data.getProperty("name"));
    }

    @Override
    public String getBukkitVersion() {
        return "1.16.5-R0.1-SNAPSHOT";
    }

    @Override
    public Player getPlayer(UUID id) {
        return online.stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    @Override
    public List<World> getWorlds() {
        return List.of(world);
    }

    @Override
    public File getWorldContainer() {
        return folder;
    }
}
