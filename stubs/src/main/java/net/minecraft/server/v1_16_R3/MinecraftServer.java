// Stand-in for the 1.16 Minecraft server: holds the CraftServer and its one world.
package net.minecraft.server.v1_16_R3;

import org.bukkit.craftbukkit.v1_16_R3.CraftServer;

public class MinecraftServer {
    public final CraftServer server;
    private final WorldServer world;

    public MinecraftServer(CraftServer server, WorldServer world) {
        this.server = server;
        this.world = world;
    }

    // the overworld; the only no-argument method returning a WorldServer
    public WorldServer getWorldServer() {
        return world;
    }
}
