// Stand-in for CraftBukkit's player, named by its profile. Its saved data is world/playerdata/<uuid>.dat
// as properties text: name, health, level and exp, location and yaw, permissions, potion effects and items.
package org.bukkit.craftbukkit.v1_16_R3.entity;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.v1_16_R3.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class CraftPlayer implements Player {
    private final CraftServer server;
    private final EntityPlayer entity;
    private final String name;
    private PlayerInventory inventory = new PlayerInventory();
    private int level;
    private float exp;
    private int totalExperience;
    private double health = 20;
    private double maxHealth = 20;
    private Location location;
    private final Set<String> permissions = new LinkedHashSet<>();
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();

    public CraftPlayer(CraftServer server, EntityPlayer entity) {
        this.server = server;
        this.entity = entity;
        this.name = entity.getProfile().getName();
        this.location = new Location(entity.world.getWorld(), 0, 64, 0);
    }

    private static File dataFile(File worldFolder, UUID id) {
        return new File(worldFolder, "playerdata/" + id + ".dat");
    }

    private File dataFile() {
        return dataFile(entity.world.getWorld().getWorldFolder(), getUniqueId());
    }

    // The saved data of the player with this id in the world's folder, or null where it has none.
    public static Properties readData(File worldFolder, UUID id) {
        File file = dataFile(worldFolder, id);
        if (!file.isFile()) {
            return null;
        }
        Properties data = new Properties();
        try (Reader in = new FileReader(file)) {
            data.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return data;
    }

    @Override
    public void loadData() {
        Properties data = readData(entity.world.getWorld().getWorldFolder(), getUniqueId());
        if (data == null) {
            return;
        }
        health = Double.parseDouble(data.getProperty("health", "20"));
        maxHealth = Double.parseDouble(data.getProperty("max-health", "20"));
        level = Integer.parseInt(data.getProperty("level", "0"));
        exp = Float.parseFloat(data.getProperty("exp", "0"));
        totalExperience = Integer.parseInt(data.getProperty("total-exp", "0"));
        double[] at = Arrays.stream(data.getProperty("location", "0,64,0,0").split(","))
                .mapToDouble(Double::parseDouble).toArray();
        // Pitch is always zero and the world always this one, as neither is saved; the server's
        // own player data keeps both.
        location = new Location(entity.world.getWorld(), at[0], at[1], at[2], (float) at[3], 0f);
        permissions.clear();
        permissions.addAll(list(data.getProperty("permissions"), ","));
        effects.clear();
        for (String effect : list(data.getProperty("effects"), ",")) {
            String[] part = effect.split(":");
            PotionEffectType type = PotionEffectType.getByName(part[0]);
            effects.put(type, new PotionEffect(type, Integer.parseInt(part[1]), Integer.parseInt(part[2])));
        }
        inventory = new PlayerInventory();
        inventory.setHeldItemSlot(Integer.parseInt(data.getProperty("held-slot", "0")));
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            inventory.setItem(slot, readItem(data, "slot." + slot));
        }
        inventory.setItemInOffHand(readItem(data, "offhand"));
    }

    @Override
    public void saveData() {
        Properties data = new Properties();
        data.setProperty("name", name);
        data.setProperty("health", String.valueOf(health));
        data.setProperty("max-health", String.valueOf(maxHealth));
        data.setProperty("level", String.valueOf(level));
        data.setProperty("exp", String.valueOf(exp));
        data.setProperty("total-exp", String.valueOf(totalExperience));
        data.setProperty("location", location.getX() + "," + location.getY() + "," + location.getZ() + ","
                + location.getYaw());
        data.setProperty("permissions", String.join(",", permissions));
        List<String> saved = new ArrayList<>();
        effects.values().forEach(e -> saved.add(e.getType().getName() + ":" + e.getDuration() + ":" + e.getAmplifier()));
        data.setProperty("effects", String.join(",", saved));
        data.setProperty("held-slot", String.valueOf(inventory.getHeldItemSlot()));
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            writeItem(data, "slot." + slot, inventory.getItem(slot));
        }
        writeItem(data, "offhand", inventory.getItemInOffHand());
        File file = dataFile();
        file.getParentFile().mkdirs();
        try (Writer out = new FileWriter(file)) {
            data.store(out, null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static List<String> list(String text, String separator) {
        return text == null || text.isEmpty() ? List.of() : Arrays.asList(text.split(separator));
    }

    private static ItemStack readItem(Properties data, String key) {
        String type = data.getProperty(key);
        if (type == null) {
            return null;
        }
        ItemStack item = new ItemStack(Material.valueOf(type), Integer.parseInt(data.getProperty(key + ".amount", "1")));
        item.setDurability(Short.parseShort(data.getProperty(key + ".damage", "0")));
        if (data.containsKey(key + ".name") || data.containsKey(key + ".lore")) {
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(data.getProperty(key + ".name"));
            meta.setLore(data.containsKey(key + ".lore") ? list(data.getProperty(key + ".lore"), "\\|") : null);
            item.setItemMeta(meta);
        }
        return item;
    }

    /**
     * Only type, amount, damage, name and lore are kept; CraftBukkit saves the whole item with all
     * its data.
     */
    private static void writeItem(Properties data, String key, ItemStack item) {
        if (item == null) {
            return;
        }
        data.setProperty(key, item.getType().name());
        data.setProperty(key + ".amount", String.valueOf(item.getAmount()));
        data.setProperty(key + ".damage", String.valueOf(item.getDurability()));
        ItemMeta meta = item.getItemMeta();
        if (meta.hasDisplayName()) {
            data.setProperty(key + ".name", meta.getDisplayName());
        }
        if (meta.hasLore()) {
            data.setProperty(key + ".lore", String.join("|", meta.getLore()));
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return entity.getProfile().getId();
    }

    @Override
    public boolean isOnline() {
        return server.getPlayer(getUniqueId()) == this;
    }

    @Override
    public Player getPlayer() {
        return this;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public ItemStack getItemInHand() {
        return inventory.getItemInMainHand();
    }

    @Override
    public void setItemInHand(ItemStack item) {
        inventory.setItemInMainHand(item);
    }

    /**
     * Does nothing here; CraftBukkit resends the inventory to the client.
     */
    @Override
    public void updateInventory() {
    }

    // Experience as the server counts it: each level needs getExpToLevel() points; exp is the bar (0..1).
    @Override
    public void giveExp(int amount) {
        // A negative amount is added here with no levelling down and no floor at zero, unlike the
        // server, which drops levels while the bar is below zero and keeps the total at least
        // zero.
        exp += (float) amount / getExpToLevel();
        totalExperience += amount;
        while (exp >= 1f) {
            exp = (exp - 1f) * getExpToLevel();
            level++;
            exp /= getExpToLevel();
        }
    }

    @Override
    public int getTotalExperience() {
        return totalExperience;
    }

    @Override
    public void setTotalExperience(int exp) {
        totalExperience = exp;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public float getExp() {
        return exp;
    }

    @Override
    public void setExp(float exp) {
        this.exp = exp;
    }

    @Override
    public int getExpToLevel() {
        return level >= 30 ? 112 + (level - 30) * 9 : level >= 15 ? 37 + (level - 15) * 5 : 7 + level * 2;
    }

    @Override
    public boolean hasPermission(String name) {
        // Only names in the saved set count here; Bukkit also grants permissions by their defaults
        // and to operators.
        return permissions.contains(name);
    }

    /**
     * Returns the player's own Location, so changing it moves the player; Bukkit returns a new
     * copy on each call.
     */
    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public PotionEffect getPotionEffect(PotionEffectType type) {
        return effects.get(type);
    }

    @Override
    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects.values());
    }

    @Override
    public double getHealth() {
        return health;
    }

    @Override
    public void setHealth(double health) {
        if (health < 0 || health > maxHealth) {
            throw new IllegalArgumentException("Health must be between 0 and " + maxHealth);
        }
        this.health = health;
    }

    @Override
    public double getMaxHealth() {
        return maxHealth;
    }

    @Override
    public void setMaxHealth(double health) {
        maxHealth = health;
        this.health = Math.min(this.health, health);
    }
}
