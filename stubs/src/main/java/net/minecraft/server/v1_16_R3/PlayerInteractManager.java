// Stand-in for the 1.16 PlayerInteractManager: a player's game mode handler in a world.
package net.minecraft.server.v1_16_R3;

public class PlayerInteractManager {
    public PlayerInteractManager(WorldServer world) {
    }
}
