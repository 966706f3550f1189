// Stand-in for the 1.16 server player entity: its Bukkit side is a CraftPlayer.
package net.minecraft.server.v1_16_R3;

import com.mojang.authlib.GameProfile;

import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;

public class EntityPlayer {
    public final MinecraftServer server;
    public final WorldServer world;
    private final GameProfile profile;
    private CraftPlayer bukkitEntity;

    /**
     * The manager argument is ignored here, while the server's player entity keeps it as its
     * interaction manager.
     */
    public EntityPlayer(MinecraftServer server, WorldServer world, GameProfile profile, PlayerInteractManager manager) {
        this.server = server;
        this.world = world;
        this.profile = profile;
    }

    public GameProfile getProfile() {
        return profile;
    }

    public CraftPlayer getBukkitEntity() {
        if (bukkitEntity == null) {
            bukkitEntity = new CraftPlayer(server.server, this);
        }
        return bukkitEntity;
    }
}
