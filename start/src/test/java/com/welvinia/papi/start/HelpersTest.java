/*
 * Exercises the shared helper classes directly rather than through placeholders: version parsing
 * and comparison, plugin version requirements, experience arithmetic, permission limits, nearby
 * players and facing, health and held items, giving items to online and offline players, and the
 * name table for 1.8 server classes. Most tests start the sample server as Steve; the last needs
 * no server, only the 1.8 classes declared in the test sources.
 */
package com.welvinia.papi.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Map;

import com.welvinia.papi.levelup.lib.nms.reflection.ReflectionHelper;
import com.welvinia.papi.levelup.player.OfflinePlayerLoader;
import com.welvinia.papi.tokenenchant.crypto.StringRemapper;
import com.welvinia.papi.tokenenchant.player.PlayerHelper;
import com.welvinia.papi.tokenenchant.version.ServerVersion;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HelpersTest {
    /**
     * Package prefix of the 1.8 classes declared in the test sources, which carry only names and a
     * hierarchy.
     */
    private static final String V1_8 = "net.minecraft.server.v1_8_R3.";

    @TempDir
    Path dir;

    @Test
    void comparesVersions() throws IOException, ReflectiveOperationException {
        TestServer.start(dir, "Steve");
        String version = ServerVersion.getServerVersion();
        assertEquals("v1_16_R3", version);
        // The version string v1_16_R3 splits into major 1, minor 16 and release 3.
        assertEquals(1, ServerVersion.majorVersion(version));
        assertEquals(16, ServerVersion.minorVersion(version));
        assertEquals(3, ServerVersion.releaseVersion(version));
        // Two-part comparisons ignore the release: eqVersion(1, 16) holds on 1.16.3 while
        // eqVersion(1, 17) does not.
        assertTrue(ServerVersion.eqVersion(1, 16, 3) && ServerVersion.eqVersion(1, 16) && !ServerVersion.eqVersion(1, 17));
        // geqVersion(0, 20) is expected to hold because major 1 already exceeds 0, so the minor
        // only counts when the majors are equal; leqVersion(2, 0) below holds for the same reason.
        assertTrue(ServerVersion.geqVersion(1, 16) && !ServerVersion.geqVersion(1, 17) && ServerVersion.geqVersion(0, 20));
        assertTrue(ServerVersion.leqVersion(1, 16) && !ServerVersion.leqVersion(1, 15) && ServerVersion.leqVersion(2, 0));
        // The overloads that take a version string compare that string instead of the running
        // server's.
        assertTrue(ServerVersion.eqVersion("v1_8_R3", 1, 8) && ServerVersion.leqVersion("v1_8_R3", 1, 8));
        assertFalse(ServerVersion.geqVersion("v1_8_R3", 1, 13));

        Plugin tokenEnchant = Bukkit.getPluginManager().getPlugin("TokenEnchant"); // version 18.5.0
        // With TokenEnchant at 18.5.0 the plain check accepts 18.2 and 17.9 and rejects 18.6; with
        // true as the third argument 17.9 is expected to fail while 18.0 passes, so a lower major
        // version no longer qualifies.
        assertTrue(ServerVersion.checkVersionRequirement(tokenEnchant, "18.2"));
        assertFalse(ServerVersion.checkVersionRequirement(tokenEnchant, "18.6"));
        assertTrue(ServerVersion.checkVersionRequirement(tokenEnchant, "17.9"));
        assertFalse(ServerVersion.checkVersionRequirement(tokenEnchant, "17.9", true));
        assertTrue(ServerVersion.checkVersionRequirement(tokenEnchant, "18.0", true));

        // a newer server keeps no version in its package: Bukkit's version gives it
        Field cached = ServerVersion.class.getDeclaredField("cachedServerVersion");
        // The detected version is cached in a static field. Clearing it makes the next lookup read
        // the newer server, and the finally block clears it again so that later tests detect
        // v1_16_R3 afresh.
        cached.setAccessible(true);
        cached.set(null, null);
        try {
            // The package org.bukkit.craftbukkit carries no version, so the test expects it from
            // getBukkitVersion: 1.20.6-R0.1-SNAPSHOT becomes v1_20_6.
            new org.bukkit.craftbukkit.CraftServer(dir.toFile());
            assertEquals("v1_20_6", ServerVersion.getServerVersion());
            assertTrue(ServerVersion.geqVersion(1, 17) && !ServerVersion.leqVersion(1, 8));
            // getOBCClass now builds org.bukkit.craftbukkit.CraftServer from the package of the
            // running server's class.
            assertEquals(org.bukkit.craftbukkit.CraftServer.class, ReflectionHelper.getOBCClass("CraftServer"));
        } finally {
            cached.set(null, null);
        }
    }

    @Test
    void keepsExperienceConsistent() throws IOException {
        Player steve = TestServer.start(dir, "Steve");
        PlayerHelper.setTotalExperience(steve, 100); // levels 0..6 take 7+9+...+19 = 91 points
        // Of the total of 100, 9 points remain after the 91 for levels 0 to 6, out of the 21 that
        // level 7 needs (2 × 7 + 7), hence level 7 with progress 9/21.
        assertEquals(7, steve.getLevel());
        assertEquals(9f / 21, steve.getExp(), 1e-6);
        PlayerHelper.giveExp(steve, 30); // level 7 takes 21 more: 112, then 18 of 23
        // giveExp adds to the total, 130, and level and progress are recomputed from it: 130 − 112
        // = 18 of the 23 that level 8 needs.
        assertEquals(130, PlayerHelper.getTotalExperience(steve));
        assertEquals(8, steve.getLevel());
        assertEquals(18f / 23, steve.getExp(), 1e-6);
    }

    @Test
    void findsTheHighestLevelPermission() throws IOException {
        Player steve = TestServer.start(dir, "Steve"); // levelup.max3
        // The expected result is the highest levelup.max<n> with n no greater than the given
        // limit, 3 here; with limit 2 no such permission qualifies and -1 comes back.
        assertEquals(3, PlayerHelper.getMaxLevel(steve, "levelup.max", 5));
        assertEquals(-1, PlayerHelper.getMaxLevel(steve, "levelup.max", 2));
        Player alex = ((CraftServer) Bukkit.getServer()).join("Alex"); // levelup.max
        // Alex holds only the bare levelup.max, for which the test expects the limit itself, 5.
        assertEquals(5, PlayerHelper.getMaxLevel(alex, "levelup.max", 5));
    }

    @Test
    void findsPlayersAroundAndFacing() throws IOException {
        Player steve = TestServer.start(dir, "Steve");
        CraftServer server = (CraftServer) Bukkit.getServer();
        Player alex = server.join("Alex");
        Player notch = server.join("Notch");
        // Steve himself at 0.0 and Alex at 25.0 are within radius 10; Notch is not.
        assertEquals(Map.of(steve, 0.0, alex, 25.0), PlayerHelper.getNearbyPlayers(10, steve.getLocation()));
        // From the point (20, 64, -30), Notch is the nearest of the three players.
        assertEquals(notch, PlayerHelper.getClosestPlayer(new Location(steve.getLocation().getWorld(), 20, 64, -30)));
        assertEquals(BlockFace.SOUTH, PlayerHelper.getFacing(steve));
        // With true as the second argument the facing may be diagonal, so Notch is expected to
        // face NORTH_EAST with it and EAST without it.
        assertEquals(BlockFace.WEST, PlayerHelper.getFacing(alex, true));
        assertEquals(BlockFace.NORTH_EAST, PlayerHelper.getFacing(notch, true));
        assertEquals(BlockFace.EAST, PlayerHelper.getFacing(notch));
    }

    @Test
    void readsAndSetsThePlayersState() throws IOException {
        Player steve = TestServer.start(dir, "Steve");
        // The sample data gives Steve Speed at amplifier 1 and no Regeneration, for which null
        // comes back.
        assertEquals(1, PlayerHelper.getPotionEffect(steve, PotionEffectType.SPEED).getAmplifier());
        assertNull(PlayerHelper.getPotionEffect(steve, PotionEffectType.REGENERATION));
        PlayerHelper.setMaxHealth(steve, 30);
        // Health above the new maximum is expected to be capped at 30.
        PlayerHelper.setHealth(steve, 40);
        assertEquals(30, PlayerHelper.getMaxHealth(steve));
        assertEquals(30, steve.getHealth());
        assertEquals(Material.ENCHANTED_BOOK, PlayerHelper.getItemInMainHand(steve).getType());
        assertEquals(Material.COBBLESTONE, PlayerHelper.getItemInOffHand(steve).getType());
        PlayerHelper.setItemInMainHand(steve, new ItemStack(Material.DIAMOND_SWORD));
        // Setting the off hand to null empties it, and reading it back gives null rather than an
        // air stack.
        PlayerHelper.setItemInOffHand(steve, null);
        assertEquals(Material.DIAMOND_SWORD, PlayerHelper.getItemInMainHand(steve).getType());
        assertNull(PlayerHelper.getItemInOffHand(steve));
        assertEquals(0.2f, PlayerHelper.getDefaultWalkSpeed());
        assertEquals(0.2f, PlayerHelper.getDefaultFlySpeed());
    }

    @Test
    void givesItemsToOnlineAndOfflinePlayers() throws IOException {
        Player steve = TestServer.start(dir, "Steve");
        // Everything fits, so no leftovers come back; slot 1 is expected to reach 22, so the 10
        // diamonds merge into the stack already there.
        assertEquals(Map.of(), PlayerHelper.giveItem(steve, new ItemStack(Material.DIAMOND, 10)));
        assertEquals(22, steve.getInventory().getItem(1).getAmount());

        // The offline player is loaded from its file, given the items and saved; leftovers are
        // keyed by argument index, so the remaining swords are under 1.
        Map<Integer, ItemStack> left = PlayerHelper.giveItem(Bukkit.getOfflinePlayer("Alex"),
                new ItemStack(Material.DIAMOND, 3), new ItemStack(Material.DIAMOND_SWORD, 40));
        assertEquals(1, left.size());
        assertEquals(6, left.get(1).getAmount()); // 34 slots were free after the diamonds
        // Reloading Alex shows that the items were written back: diamonds in slot 1 and a sword in
        // the last slot, 35.
        Player alex = OfflinePlayerLoader.loadPlayer("Alex");
        assertEquals(3, alex.getInventory().getItem(1).getAmount());
        assertEquals(Material.DIAMOND_SWORD, alex.getInventory().getItem(35).getType());
    }

    @Test
    void mapsNamesThroughTheTable() throws ClassNotFoundException {
        Class<?> attributes = Class.forName(V1_8 + "GenericAttributes");
        Class<?> modifiable = Class.forName(V1_8 + "AttributeModifiable");
        Class<?> human = Class.forName(V1_8 + "EntityHuman");
        Class<?>[] attribute = {Class.forName(V1_8 + "IAttribute")};
        // A field name found in the table maps to its recorded name; one not in it comes back
        // unchanged.
        assertEquals("field_111267_a", StringRemapper.mapFieldName(attributes, "maxHealth"));
        assertEquals("MAX_HEALTH", StringRemapper.mapFieldName(attributes, "MAX_HEALTH"));
        // recorded for the interface AttributeInstance and the superclass EntityLiving
        assertEquals("func_111126_e", StringRemapper.mapMethodName("getValue", modifiable, new Class[0]));
        assertEquals("func_111128_a", StringRemapper.mapMethodName("setValue", modifiable, new Class[] {double.class}));
        // getAttributeInstance is found through EntityHuman's superclass EntityLiving, matched on
        // the IAttribute parameter.
        assertEquals("func_110148_a", StringRemapper.mapMethodName("getAttributeInstance", human, attribute));
        // A method name missing from the table passes through unchanged.
        assertEquals("getHealth", StringRemapper.mapMethodName("getHealth", human, new Class[0]));
        // The class part of both the L...; form and a dotted name after [ is rewritten; types
        // outside the table keep their form.
        assertEquals("Lnet/minecraft/entity/SharedMonsterAttributes;",
                StringRemapper.remapDescriptor("Lnet/minecraft/server/v1_8_R3/GenericAttributes;"));
        assertEquals("[net.minecraft.entity.EntityLivingBase", StringRemapper.remapDescriptor("[" + V1_8 + "EntityLiving"));
        assertEquals("Ljava/lang/String;", StringRemapper.remapDescriptor("Ljava/lang/String;"));
    }
}
