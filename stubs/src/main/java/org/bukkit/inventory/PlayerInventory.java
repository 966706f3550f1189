// Stand-in for Bukkit's PlayerInventory: 36 slots, the held slot as main hand, and the off hand.
package org.bukkit.inventory;

import java.util.HashMap;

public class PlayerInventory {
    private final ItemStack[] contents = new ItemStack[36];
    private ItemStack offHand;
    private int heldItemSlot;

    public int getSize() {
        return contents.length;
    }

    public ItemStack getItem(int slot) {
        return contents[slot];
    }

    public void setItem(int slot, ItemStack item) {
        contents[slot] = item;
    }

    public int getHeldItemSlot() {
        return heldItemSlot;
    }

    /**
     * Any value is accepted here, while Bukkit throws for a slot outside 0 to 8; a bad value only
     * fails later, when the main hand is read or set.
     */
    public void setHeldItemSlot(int slot) {
        heldItemSlot = slot;
    }

    /**
     * An empty held slot gives null here, where Bukkit returns an air stack.
     */
    public ItemStack getItemInMainHand() {
        return contents[heldItemSlot];
    }

    public void setItemInMainHand(ItemStack item) {
        contents[heldItemSlot] = item;
    }

    public ItemStack getItemInOffHand() {
        return offHand;
    }

    public void setItemInOffHand(ItemStack item) {
        offHand = item;
    }

    // Fills similar stacks first, then empty slots; what does not fit comes back by argument index.
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int amount = items[i].getAmount();
            for (int pass = 0; pass < 2 && amount > 0; pass++) {
                for (int slot = 0; slot < contents.length && amount > 0; slot++) {
                    ItemStack here = contents[slot];
                    if (pass == 0 ? !items[i].isSimilar(here) : here != null) {
                        continue;
                    }
                    if (here == null) {
                        here = items[i].clone();
                        here.setAmount(0);
                        contents[slot] = here;
                    }
                    int moved = Math.min(amount, here.getMaxStackSize() - here.getAmount());
                    here.setAmount(here.getAmount() + moved);
                    amount -= moved;
                }
            }
            if (amount > 0) {
                ItemStack rest = items[i].clone();
                rest.setAmount(amount);
                left.put(i, rest);
            }
        }
        return left;
    }
}
