// Stand-in for Bukkit's Material: the item types the sample server uses, with their stack sizes.
package org.bukkit;

public enum Material {
    ENCHANTED_BOOK(1), DIAMOND_PICKAXE(1), DIAMOND_SWORD(1), DIAMOND(64), COBBLESTONE(64);

    private final int maxStackSize;

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }
}
