// Stand-in for Bukkit's BlockFace: the horizontal directions.
package org.bukkit.block;

public enum BlockFace {
    NORTH, EAST, SOUTH, WEST, NORTH_EAST, NORTH_WEST, SOUTH_EAST, SOUTH_WEST
}
