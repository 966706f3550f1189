package com.welvinia.papi.tokenenchant.player;

import com.welvinia.papi.levelup.logging.Log;
import com.welvinia.papi.levelup.player.OfflinePlayerLoader;
import com.welvinia.papi.tokenenchant.lib.util.Flags;
import com.welvinia.papi.tokenenchant.crypto.StringRemapper;
import com.welvinia.papi.tokenenchant.lib.bukkit.entity.HealthHelper;
import com.welvinia.papi.tokenenchant.version.ServerVersion;
import com.welvinia.papi.levelup.lib.nms.reflection.ReflectionHelper;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PlayerHelper {
    private static boolean debug;
    private static final BlockFace[] cardinalFaces;
    private static final BlockFace[] compassFaces;
    public static int cachedValue;
    private static final MethodHandle obcMethodHandle;
    private static final MethodHandle nmsParamMethodHandle;
    private static Object nmsFieldValue;
    private static final MethodHandle nmsDoubleMethodHandle;
    private static final MethodHandle nmsNoArgMethodHandle;

    public static float getDefaultWalkSpeed() {
        return 0.2f;
    }
    public static float getDefaultFlySpeed() {
        return 0.2f;
    }

    public static void giveExp(final Player p, int amt) {
        boolean b = OfflinePlayerLoader.flag;
        int exp = ServerVersion.geqVersion(1, 13) ? 1 : 0;
        if (!b) {
            if (exp != 0) {
                p.giveExp(amt);
                return;
            }
            exp = p.getTotalExperience();
        }
        amt += exp;
        setTotalExperience(p, amt);
    }

    public static int getTotalExperience(final Player p) {
        return p.getTotalExperience();
    }

    public static int getMaxLevel(final Player player, final String permBase, final int maxLevel) {
        int level = -1;
        boolean b = OfflinePlayerLoader.flag;
        for (int i = maxLevel; i > 0; --i) {
            final boolean has = player.hasPermission(permBase + i);
            if (b) {
                return has ? 1 : 0;
            }
            if (has) {
                level = i;
                break;
            }
        }
        if (b || level >= 0) {
            return level;
        }
        if (player.hasPermission(permBase)) {
            return maxLevel;
        }
        return level;
    }

    public static Map<Player, Double> getNearbyPlayers(final int distance, final Location l) {
        final Map<Player, Double> players = new HashMap<>();
        l.getWorld().getPlayers().forEach(p -> {
            final double d = p.getLocation().distanceSquared(l);
            if (d <= (double) distance * distance) {
                players.put(p, d);
            }
        });
        return players;
    }

    public static Player getClosestPlayer(final Location l) {
        return l.getWorld().getPlayers().stream().min((p1, p2) -> Double.compare(p1.getLocation().distanceSquared(l), p2.getLocation().distanceSquared(l))).orElse(null);
    }

    public static PotionEffect getPotionEffect(final Player p, final PotionEffectType pet) {
        boolean b = OfflinePlayerLoader.flag;
        PotionEffect pe = null;
        try {
            pe = p.getPotionEffect(pet);
        }
        catch (Throwable t) {
            for (final PotionEffect potionEffect : p.getActivePotionEffects()) {
                if (b) {
                    return potionEffect;
                }
                if (potionEffect.getType().equals(pet)) {
                    pe = potionEffect;
                    break;
                }
            }
        }
        return pe;
    }

    public static void setTotalExperience(final Player p, final int exp) {
        p.setTotalExperience(exp);
        boolean b = OfflinePlayerLoader.flag;
        p.setLevel(0);
        p.setExp(0.0f);
        int left = exp;
        while (true) {
            if (left > p.getExpToLevel()) {
                left -= p.getExpToLevel();
                if (b) {
                    break;
                }
                p.setLevel(p.getLevel() + 1);
                if (!b) {
                    continue;
                }
                Flags.state = !Flags.state;
            }
            break;
        }
        final int nextExpToLevel = p.getExpToLevel();
        p.setExp((float) left / nextExpToLevel);
    }

    public static void setHealth(final Player player, final double health) {
        HealthHelper.setHealth(player, health);
    }

    public static void setMaxHealth(final Player player, final double health) {
        HealthHelper.setMaxHealth(player, health);
    }

    public static double getMaxHealth(final Player player) {
        return HealthHelper.getMaxHealth(player);
    }

    public static void setItemInOffHand(final Player player, final ItemStack is) {
        try {
            player.getInventory().setItemInOffHand(is);
        }
        catch (Throwable tt) {
            try {
                player.getInventory().addItem(is);
            }
            catch (Throwable t) {}
        }
    }

    public static void setItemInMainHand(final Player player, final ItemStack is) {
        try {
            player.getInventory().setItemInMainHand(is);
        }
        catch (Throwable tt) {
            try {
                player.setItemInHand(is);
            }
            catch (Throwable t) {}
        }
    }

    public static ItemStack getItemInMainHand(final Player player) {
        ItemStack is = null;
        try {
            is = player.getInventory().getItemInMainHand();
        }
        catch (Throwable tt) {
            try {
                is = player.getItemInHand();
            }
            catch (Throwable t) {}
        }
        return is;
    }

    public static ItemStack getItemInOffHand(final Player player) {
        ItemStack is = null;
        try {
            is = player.getInventory().getItemInOffHand();
        }
        catch (Throwable tt) {}
        return is;
    }

    public static Map<Integer, ItemStack> giveItem(final OfflinePlayer player, final ItemStack... items) {
        boolean b = OfflinePlayerLoader.flag;
        HashMap<Integer, ItemStack> map = null;
        if (b || player.isOnline()) {
            map = player.getPlayer().getInventory().addItem(items);
            player.getPlayer().updateInventory();
        }
        else {
            Player p = Bukkit.getServer().getPlayer(player.getUniqueId());
            if (p == null) {
                p = OfflinePlayerLoader.loadPlayer(player.getName());
            }
            map = p.getInventory().addItem(items);
            OfflinePlayerLoader.savePlayer(p);
        }
        if (!b && map == null) {
            map = new HashMap<>();
        }
        if (Flags.state) {
            OfflinePlayerLoader.flag = !b;
        }
        return map;
    }

    public static BlockFace getFacing(final Player p, final boolean yaw45) {
        final float yaw = p.getLocation().getYaw();
        return getFacingFromYaw(yaw, yaw45);
    }

    public static BlockFace getFacing(final Player p) {
        return getFacing(p, false);
    }

    private static BlockFace getFacingFromYaw(final float yaw, final boolean yaw45) {
        if (!yaw45) {
            return PlayerHelper.cardinalFaces[Math.round(yaw / 90.0f) & 0x3];
        }
        return PlayerHelper.compassFaces[Math.round(yaw / 45.0f) & 0x7];
    }

    static {
        // Decodes the packed, XOR-obfuscated string table.
        final String[] strings = new String[16];
        int count = 0;
        String packed = "\u00010J\u001fUtm %Z\u001f\\ex>8PJIt,*8WSY+,\u0008+4Fi\\}y)\u0009!0JwXp`89\u0009+4Fw\\\u007fh 4\u000c\u0009?FVIh@%'[QZ\u0016\u00010J\u001fUtm %Z\u001f\\ex>8PJIt6l\u0008?4Fi\\}y)\u0019;>@SY?i\"%[KD?I\"%[KD]e:8\\X\u0011\u000b4\\ZOxo\r%FMTsy84A\u0014+4F~Ie~%3GKXXb?%SQ^t\n\u0005\u0010FKOxn9%W\u001c\u00010J\u001fUtm %Z\u001f\\ex>8PJIt,:0^JX+,\u0011\r%FMTsy84{QNem\"2W\u0018)?FVIh\"\u000f#SYI]e:8\\Xx\u007fx%%K";
        int packedLength = "\u00010J\u001fUtm %Z\u001f\\ex>8PJIt,*8WSY+,\u0008+4Fi\\}y)\u0009!0JwXp`89\u0009+4Fw\\\u007fh 4\u000c\u0009?FVIh@%'[QZ\u0016\u00010J\u001fUtm %Z\u001f\\ex>8PJIt6l\u0008?4Fi\\}y)\u0019;>@SY?i\"%[KD?I\"%[KD]e:8\\X\u0011\u000b4\\ZOxo\r%FMTsy84A\u0014+4F~Ie~%3GKXXb?%SQ^t\n\u0005\u0010FKOxn9%W\u001c\u00010J\u001fUtm %Z\u001f\\ex>8PJIt,:0^JX+,\u0011\r%FMTsy84{QNem\"2W\u0018)?FVIh\"\u000f#SYI]e:8\\Xx\u007fx%%K".length();
        char segmentLength = '\u001c';
        int index = -1;
        boolean lastPart = false;
        while (true) {
            index++;
            final char[] chars = packed.substring(index, index + segmentLength).toCharArray();
            int pos = 0;
            do {
                final int k;
                switch (pos % 7) {
                    case 0:
                        k = 76;
                        break;
                    case 1:
                        k = 81;
                        break;
                    case 2:
                        k = 50;
                        break;
                    case 3:
                        k = 63;
                        break;
                    case 4:
                        k = 61;
                        break;
                    case 5:
                        k = 17;
                        break;
                    default:
                        k = 12;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ k);
                pos++;
            } while (pos < chars.length);
            strings[count++] = new String(chars).intern();
            if ((index += segmentLength) < packedLength) {
                segmentLength = packed.charAt(index);
                continue;
            }
            if (lastPart) {
                break;
            }
            lastPart = true;
            packed = "!0JwXp`89\n\u0001\u0010j`uTM\u0000\u0005z";
            packedLength = "!0JwXp`89\n\u0001\u0010j`uTM\u0000\u0005z".length();
            segmentLength = '\t';
            index = -1;
        }
        PlayerHelper.debug = false;
        cardinalFaces = new BlockFace[4];
        compassFaces = new BlockFace[] { BlockFace.SOUTH, BlockFace.SOUTH_WEST, BlockFace.WEST, BlockFace.NORTH_WEST, BlockFace.NORTH, BlockFace.NORTH_EAST, BlockFace.EAST, BlockFace.SOUTH_EAST };
        for (int i = 0; i < PlayerHelper.cardinalFaces.length; ++i) {
            PlayerHelper.cardinalFaces[i] = PlayerHelper.compassFaces[i << 1];
        }
        MethodHandle obcHandle = null;
        MethodHandle nmsParamHandle = null;
        MethodHandle nmsDoubleHandle = null;
        MethodHandle nmsNoArgHandle = null;
        if (ServerVersion.leqVersion(1, 8)) {
            try {
                final Class<?> obcClass = ReflectionHelper.getOBCClass(strings[13]);
                final Method obcMethod = obcClass.getMethod(StringRemapper.mapMethodName(strings[3], obcClass, new Class[0]), new Class[0]);
                obcHandle = MethodHandles.lookup().unreflect(obcMethod);
                final Class<?> nmsClass = ReflectionHelper.getNMSClass(strings[4], strings[7]);
                final Class<?> nmsParamClass = ReflectionHelper.getNMSClass(strings[10]);
                final Method nmsParamMethod = nmsClass.getMethod(StringRemapper.mapMethodName(strings[9], nmsClass, new Class[] { nmsParamClass }), nmsParamClass);
                nmsParamHandle = MethodHandles.lookup().unreflect(nmsParamMethod);
                final Class<?> nmsFieldClass = ReflectionHelper.getNMSClass(strings[8]);
                Field nmsField = null;
                try {
                    nmsField = nmsFieldClass.getDeclaredField(StringRemapper.mapFieldName(nmsFieldClass, strings[14]));
                }
                catch (NoSuchFieldException e) {}
                if (nmsField == null) {
                    nmsField = nmsFieldClass.getDeclaredField(StringRemapper.mapFieldName(nmsFieldClass, strings[15]));
                }
                if (nmsField != null) {
                    PlayerHelper.nmsFieldValue = nmsField.get(null);
                }
                if (PlayerHelper.debug) {
                    Log.LOGGER.info(strings[5] + PlayerHelper.nmsFieldValue);
                    final Field debugField = nmsFieldClass.getDeclaredField(StringRemapper.mapFieldName(nmsFieldClass, strings[2]));
                    Log.LOGGER.info(strings[0] + debugField);
                    Log.LOGGER.info(strings[11] + debugField.get(null));
                }
                final Class<?> nmsTargetClass = ReflectionHelper.getNMSClass(strings[12]);
                final Method nmsDoubleMethod = nmsTargetClass.getMethod(StringRemapper.mapMethodName(strings[6], nmsTargetClass, new Class[] { Double.TYPE }), Double.TYPE);
                nmsDoubleHandle = MethodHandles.lookup().unreflect(nmsDoubleMethod);
                final Method nmsNoArgMethod = nmsTargetClass.getMethod(StringRemapper.mapMethodName(strings[1], nmsTargetClass, new Class[0]), new Class[0]);
                nmsNoArgHandle = MethodHandles.lookup().unreflect(nmsNoArgMethod);
            }
            catch (Throwable t2) {
                t2.printStackTrace();
            }
        }
        obcMethodHandle = obcHandle;
        nmsParamMethodHandle = nmsParamHandle;
        nmsDoubleMethodHandle = nmsDoubleHandle;
        nmsNoArgMethodHandle = nmsNoArgHandle;
    }
}
