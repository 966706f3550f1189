package com.welvinia.papi.levelup.player;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;

import com.welvinia.papi.levelup.lib.nms.reflection.ReflectionHelper;
import com.welvinia.papi.tokenenchant.version.ServerVersion;

public class OfflinePlayerLoader {
    private static boolean initialized = false;
    private static boolean enabled = false;
    private static Class<?> nmsServerClass;
    private static Class<?> nmsWorldClass;
    private static Class<?> nmsWorldSettingsClass;
    private static Class<?> nmsInteractManagerClass;
    private static Constructor<?> nmsInteractManagerConstructor;
    private static Class<?> gameProfileClass;
    private static Constructor<?> gameProfileConstructor;
    private static Class<?> entityPlayerClass;
    private static Constructor<?> entityPlayerConstructor;
    private static Method entityPlayerBukkitEntity;
    private static Class<?> obcCraftServerClass;
    private static Method obcCraftServerHandle;
    private static Method serverGetWorld;
    private static Object overworld;
    private static Method dimensionGetId;
    private static boolean serverGetWorldNeedWorldServer = false;
    private static Method craftPlayerSaveData;
    private static Class<?> craftPlayerClass;
    public static boolean flag;

    private static String findMatchingFile(Collection<File> files, String uuid) {
        String result = null;
        if (uuid == null) {
            return result;
        }
        int nameDiff = Integer.MAX_VALUE;
        String uuidLower = uuid.toLowerCase();
        for (File file : files) {
            String fileName = file.getName();
            String name = fileName.substring(0, fileName.length() - 4);
            if (name.toLowerCase().startsWith(uuidLower)) {
                int diff = name.length() - uuidLower.length();
                if (diff < nameDiff) {
                    result = name;
                    nameDiff = diff;
                }
                if (diff == 0) {
                    break;
                }
            }
        }
        return result;
    }

    private static void initReflection() {
        if (initialized) {
            return;
        }
        try {
            // NMS
            entityPlayerClass = ReflectionHelper.getNMSClass(decryptString(6632, 22687), decryptString(6633, -2294));
            nmsServerClass = ReflectionHelper.getNMSClass(decryptString(6646, 16682), decryptString(6647, -32253));
            nmsWorldClass = ReflectionHelper.getNMSClass(decryptString(6648, 11680), decryptString(6635, 13730));
            nmsWorldSettingsClass = ReflectionHelper.getNMSClass(decryptString(6652, 27082),
                    decryptString(6649, 1115));
            nmsInteractManagerClass = ReflectionHelper.getNMSClass(decryptString(6642, -18724),
                    decryptString(6637, -2950));
            if (ServerVersion.geqVersion(1, 17)) {
                nmsInteractManagerConstructor = nmsInteractManagerClass.getConstructor(entityPlayerClass);
            } else if (ServerVersion.geqVersion(1, 14)) {
                nmsInteractManagerConstructor = nmsInteractManagerClass.getConstructor(nmsWorldClass);
            } else {
                nmsInteractManagerConstructor = nmsInteractManagerClass.getConstructor(nmsWorldSettingsClass);
            }
            gameProfileClass = ReflectionHelper.getClass(decryptString(6653, 6528));
            gameProfileConstructor = gameProfileClass.getConstructor(UUID.class, String.class);
            if (ServerVersion.geqVersion(1, 17)) {
                entityPlayerConstructor = entityPlayerClass.getConstructor(nmsServerClass, nmsWorldClass,
                        gameProfileClass);
            } else {
                entityPlayerConstructor = entityPlayerClass.getConstructor(nmsServerClass, nmsWorldClass,
                        gameProfileClass, nmsInteractManagerClass);
            }
            entityPlayerBukkitEntity = ReflectionHelper.getMethod(entityPlayerClass, decryptString(6644, -7197));
            // OBC
            obcCraftServerClass = ReflectionHelper.getOBCClass(decryptString(6641, 22042));
            Class<?> dimensionClass = ReflectionHelper.getNMSClass(decryptString(6651, 24448),
                    decryptString(6640, 8241));
            if (dimensionClass != null) {
                try {
                    overworld = ReflectionHelper.getValue(null, dimensionClass, "OVERWORLD", true);
                } catch (Throwable t) {
                    overworld = ReflectionHelper.getValue(null, dimensionClass, decryptString(6643, -23957), true);
                }
                dimensionGetId = ReflectionHelper.getMethod(dimensionClass, "getDimensionID");
            }
            if (ServerVersion.geqVersion(1, 16)) {
                List<Method> methods = ReflectionHelper.getMethod(nmsServerClass, nmsWorldClass);
                if (methods.size() > 0) {
                    serverGetWorldNeedWorldServer = true;
                    serverGetWorld = methods.get(0);
                }
            } else if (ServerVersion.geqVersion(1, 15)) {
                if (dimensionClass != null) {
                    serverGetWorld = ReflectionHelper.getMethod(nmsServerClass, decryptString(6636, -21057),
                            dimensionClass);
                }
            } else {
                serverGetWorld = ReflectionHelper.getMethod(nmsServerClass, decryptString(6634, -27176), int.class);
            }
            obcCraftServerHandle = ReflectionHelper.getMethod(obcCraftServerClass, decryptString(6650, -32079));
            craftPlayerClass = ReflectionHelper.getOBCClass(decryptString(6654, -28251));
            craftPlayerSaveData = ReflectionHelper.getMethod(craftPlayerClass, decryptString(6645, -12450));
            enabled = true;
            initialized = true;
        } catch (Exception | Error e) {
            enabled = false;
            e.printStackTrace();
        }
    }

    public static Player loadPlayer(String name) {
        return loadPlayer(Bukkit.getOfflinePlayer(name).getUniqueId());
    }

    public static Player loadPlayer(UUID playerId) {
        initReflection();
        if (!enabled) {
            return null;
        }
        try {
            World defaultWorld = Bukkit.getWorlds().get(0);
            File playerDir = new File(defaultWorld.getWorldFolder(), decryptString(6655, -28035));
            if (!playerDir.exists()) {
                return null;
            }
            String fileUuid = findMatchingFile(Arrays.asList(playerDir.listFiles()), playerId.toString());
            if (fileUuid == null) {
                return null;
            }
            Object server = obcCraftServerHandle.invoke(Bukkit.getServer());
            Object world = null;
            if (serverGetWorldNeedWorldServer) {
                world = serverGetWorld.invoke(server);
            } else if (overworld != null) {
                world = serverGetWorld.invoke(server, overworld);
            } else {
                world = serverGetWorld.invoke(server, 0);
            }
            Object gameProfile = gameProfileConstructor.newInstance(playerId, Bukkit.getOfflinePlayer(playerId).getName());
            Object entity;
            if (ServerVersion.geqVersion(1, 17)) {
                entity = entityPlayerConstructor.newInstance(server, world, gameProfile);
            } else {
                Object playerInteractManager = nmsInteractManagerConstructor.newInstance(world);
                entity = entityPlayerConstructor.newInstance(server, world, gameProfile, playerInteractManager);
            }
            Player target = entity == null ? null
                    : (Player) entityPlayerBukkitEntity.invoke(entity);
            if (target != null) {
                target.loadData();
                return target;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void savePlayer(Player target) {
        if (!enabled) {
            return;
        }
        try {
            craftPlayerSaveData.invoke(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int controlState = 0;
    private static final String[] encryptedStrings;
    private static final String[] decryptedCache;
    // unpacks the length-prefixed string table, XOR-decoding each entry
    static {
        String[] strArray = new String[22];
        int stringIndex = 0;
        String s = "'\u00db\u0009\u0014\u00e7x\u0091\u0084\u008e:\u0084>\u0013\u00aa\u00a8\u0090K!z\\\u001b\u001d\u00dc\u0086\u00ca\u000b@\u0082\u00c1?\u00fe`\u00bbB\u00e3\u00177\u0010a \u008b\u00a4A\u001b\u000b\u0014`KO}\u00f0\u00823\u0082\u0009\u0013m\u009b\u00b6r\u00a8\u0018I\u00e2\u001e\u00b2L2\u00a4u%\u00edB\u00dfd\u00f7\u00f8U\u00cf\u001cD\u0089\u008a\u00c5\r\u00dbfxZ5\u00e0\u00c9\u001e\u00fa\u00c9\r\u008eZ\u0018$\u00c5\u0003\u00dc(\r\u0090\u00b4\u00afs\n\u0095\u00df\u00ab\u00e2\u00c3M<\u00f10\u0014\u0012\u0018J\u00b8\u0002\u0007H\u00dd\u0019\u0009o\u00faJ\u00906,u\u00ab\u000b\u000b\u000e\u00b6\u008d\r\u0016m\u00b4\u00e3\u0002#\u000b&-gH\u0083\u00cf\u008a\u0094\u00da.\u00f1\u0090G\u00a2\u0083\u00d4z2t\u0012\u00c9\u0081\u0090\u00fc\u0096\u00bfml\u00feB\u0086d\u009e\u00d0l\u00dfL\u00f8v\u000e\u0016\u008b'>\u00c0\u00a5\u001e[\u00b4\u00f7\u0092\u0099Wr\u00153\u0018[\u001a\u00ddR\u00d2\u001dec\u00a5Z\u00de\u009b\u009c\u00c3\u001f\u00d5\u00b9\u00a7'\u0008\u00b5\u001b\u00db\u00ca\u0019\u00c4r\u00b1\u000f\u00b9\u00f6\u00ce\u00d4\u00c8\u00ce@\u00b3Qq?)\u0018B;\u0016\u0003\u00db\u0009E\u00e6W\u00d2\u009e\u00f3_\u00de\u00b5U1\u00f54A\u0098\u00fd\u0099\u000f\u00fc\u000frr\u00c2\u00ee\u0006SG5\u00faYA\u00fe\u00a2o\u009b\u0019A7A\u00d8\u00ef\u00e4\u00f3\u00c9\u00db\u00a8V_\u0018\u00a6\u0083f\u00bc\u00c34\u00e7U\u00c2\u0019v\u0086\u000c\u00ad\u0082*\u001bUk\u00e9R-\u00d4\u000c \u0018\"\u00cc-\u00a7b\u000bB4\u00ed\u0017\u0090\u00a8\u00c0J\u0099\u00ad\u00dblW5H\u001c{O\u000e\u001d\u001fZ\u00fc@e\u000f\u00f1x\u00b5\u00c5\u0097\u00d4\u00d1";
        int len = "'\u00db\u0009\u0014\u00e7x\u0091\u0084\u008e:\u0084>\u0013\u00aa\u00a8\u0090K!z\\\u001b\u001d\u00dc\u0086\u00ca\u000b@\u0082\u00c1?\u00fe`\u00bbB\u00e3\u00177\u0010a \u008b\u00a4A\u001b\u000b\u0014`KO}\u00f0\u00823\u0082\u0009\u0013m\u009b\u00b6r\u00a8\u0018I\u00e2\u001e\u00b2L2\u00a4u%\u00edB\u00dfd\u00f7\u00f8U\u00cf\u001cD\u0089\u008a\u00c5\r\u00dbfxZ5\u00e0\u00c9\u001e\u00fa\u00c9\r\u008eZ\u0018$\u00c5\u0003\u00dc(\r\u0090\u00b4\u00afs\n\u0095\u00df\u00ab\u00e2\u00c3M<\u00f10\u0014\u0012\u0018J\u00b8\u0002\u0007H\u00dd\u0019\u0009o\u00faJ\u00906,u\u00ab\u000b\u000b\u000e\u00b6\u008d\r\u0016m\u00b4\u00e3\u0002#\u000b&-gH\u0083\u00cf\u008a\u0094\u00da.\u00f1\u0090G\u00a2\u0083\u00d4z2t\u0012\u00c9\u0081\u0090\u00fc\u0096\u00bfml\u00feB\u0086d\u009e\u00d0l\u00dfL\u00f8v\u000e\u0016\u008b'>\u00c0\u00a5\u001e[\u00b4\u00f7\u0092\u0099Wr\u00153\u0018[\u001a\u00ddR\u00d2\u001dec\u00a5Z\u00de\u009b\u009c\u00c3\u001f\u00d5\u00b9\u00a7'\u0008\u00b5\u001b\u00db\u00ca\u0019\u00c4r\u00b1\u000f\u00b9\u00f6\u00ce\u00d4\u00c8\u00ce@\u00b3Qq?)\u0018B;\u0016\u0003\u00db\u0009E\u00e6W\u00d2\u009e\u00f3_\u00de\u00b5U1\u00f54A\u0098\u00fd\u0099\u000f\u00fc\u000frr\u00c2\u00ee\u0006SG5\u00faYA\u00fe\u00a2o\u009b\u0019A7A\u00d8\u00ef\u00e4\u00f3\u00c9\u00db\u00a8V_\u0018\u00a6\u0083f\u00bc\u00c34\u00e7U\u00c2\u0019v\u0086\u000c\u00ad\u0082*\u001bUk\u00e9R-\u00d4\u000c \u0018\"\u00cc-\u00a7b\u000bB4\u00ed\u0017\u0090\u00a8\u00c0J\u0099\u00ad\u00dblW5H\u001c{O\u000e\u001d\u001fZ\u00fc@e\u000f\u00f1x\u00b5\u00c5\u0097\u00d4\u00d1".length();
        int blockSize = 25;
        int index = -1;
        outerLoop:
        while (true) {
            index++;
            String chunk = s.substring(index, index + blockSize);
            int encryptionMode = -1;
            while (true) {
                char[] charData = chunk.toCharArray();
                int i = 0;
                do {
                    char original = charData[i];
                    int keyVal;
                    switch (i % 7) {
                        case 0:
                            keyVal = 2;
                            break;
                        case 1:
                            keyVal = 79;
                            break;
                        case 2:
                            keyVal = 70;
                            break;
                        case 3:
                            keyVal = 104;
                            break;
                        case 4:
                            keyVal = 86;
                            break;
                        case 5:
                            keyVal = 56;
                            break;
                        default:
                            keyVal = 35;
                            break;
                    }
                    charData[i] = (char) (original ^ keyVal);
                    i++;
                } while (i < charData.length);
                String decoded = new String(charData).intern();
                switch (encryptionMode) {
                    case 0:
                        strArray[stringIndex++] = decoded;
                        index += blockSize;
                        if (index < len) {
                            blockSize = s.charAt(index);
                            break;
                        }
                        encryptedStrings = strArray;
                        decryptedCache = new String[22];
                        initialized = false;
                        enabled = false;
                        break outerLoop;
                    default:
                        strArray[stringIndex++] = decoded;
                        index += blockSize;
                        if (index < len) {
                            blockSize = s.charAt(index);
                            continue outerLoop;
                        }
                        s = "?\u00e2\u008eb\u0016\u00b3\u00cc#<\u00f5\u00aa\u00f4\u0087\u00c6r\u00c8\u00d0\u00b0\u00a0\u00a3\u00afe\u0018\"*\u0085I\u001b\u00b7\u00c2\u00dc\u001d-o\u000e*\u0017\u00bc\u00fd\u009cE\u0094\u00f5\u000b5\u00ab\u0087\u0019\u00d3";
                        len = "?\u00e2\u008eb\u0016\u00b3\u00cc#<\u00f5\u00aa\u00f4\u0087\u00c6r\u00c8\u00d0\u00b0\u00a0\u00a3\u00afe\u0018\"*\u0085I\u001b\u00b7\u00c2\u00dc\u001d-o\u000e*\u0017\u00bc\u00fd\u009cE\u0094\u00f5\u000b5\u00ab\u0087\u0019\u00d3".length();
                        blockSize = 34;
                        index = -1;
                        break;
                }
                index++;
                chunk = s.substring(index, index + blockSize);
                encryptionMode = 0;
            }
        }
    }

    // decodes the table entry selected by key once and caches the result
    private static String decryptString(int key, int contextKey) {
        int cacheIndex = (key ^ 6649) & 65535;
        if (decryptedCache[cacheIndex] == null) {
            char[] buffer = encryptedStrings[cacheIndex].toCharArray();
            char leadingCode = buffer[0];
            int prefixOffset;
            switch (leadingCode & 0xff) {
                case 0: prefixOffset = 86; break;
                case 1: prefixOffset = 145; break;
                case 2: prefixOffset = 132; break;
                case 3: prefixOffset = 108; break;
                case 4: prefixOffset = 191; break;
                case 5: prefixOffset = 12; break;
                case 6: prefixOffset = 244; break;
                case 7: prefixOffset = 39; break;
                case 8: prefixOffset = 215; break;
                case 9: prefixOffset = 134; break;
                case 10: prefixOffset = 128; break;
                case 11: prefixOffset = 205; break;
                case 12: prefixOffset = 203; break;
                case 13: prefixOffset = 253; break;
                case 14: prefixOffset = 0; break;
                case 15: prefixOffset = 229; break;
                case 16: prefixOffset = 243; break;
                case 17: prefixOffset = 59; break;
                case 18: prefixOffset = 188; break;
                case 19: prefixOffset = 50; break;
                case 20: prefixOffset = 16; break;
                case 21: prefixOffset = 91; break;
                case 22: prefixOffset = 187; break;
                case 23: prefixOffset = 220; break;
                case 24: prefixOffset = 46; break;
                case 25: prefixOffset = 172; break;
                case 26: prefixOffset = 38; break;
                case 27: prefixOffset = 211; break;
                case 28: prefixOffset = 80; break;
                case 29: prefixOffset = 20; break;
                case 30: prefixOffset = 93; break;
                case 31: prefixOffset = 96; break;
                case 32: prefixOffset = 79; break;
                case 33: prefixOffset = 66; break;
                case 34: prefixOffset = 230; break;
                case 35: prefixOffset = 126; break;
                case 36: prefixOffset = 98; break;
                case 37: prefixOffset = 9; break;
                case 38: prefixOffset = 161; break;
                case 39: prefixOffset = 55; break;
                case 40: prefixOffset = 112; break;
                case 41: prefixOffset = 190; break;
                case 42: prefixOffset = 70; break;
                case 43: prefixOffset = 19; break;
                case 44: prefixOffset = 17; break;
                case 45: prefixOffset = 21; break;
                case 46: prefixOffset = 200; break;
                case 47: prefixOffset = 217; break;
                case 48: prefixOffset = 65; break;
                case 49: prefixOffset = 123; break;
                case 50: prefixOffset = 155; break;
                case 51: prefixOffset = 71; break;
                case 52: prefixOffset = 130; break;
                case 53: prefixOffset = 88; break;
                case 54: prefixOffset = 90; break;
                case 55: prefixOffset = 82; break;
                case 56: prefixOffset = 138; break;
                case 57: prefixOffset = 252; break;
                case 58: prefixOffset = 219; break;
                case 59: prefixOffset = 101; break;
                case 60: prefixOffset = 184; break;
                case 61: prefixOffset = 44; break;
                case 62: prefixOffset = 85; break;
                case 63: prefixOffset = 119; break;
                case 64: prefixOffset = 64; break;
                case 65: prefixOffset = 164; break;
                case 66: prefixOffset = 139; break;
                case 67: prefixOffset = 218; break;
                case 68: prefixOffset = 176; break;
                case 69: prefixOffset = 156; break;
                case 70: prefixOffset = 213; break;
                case 71: prefixOffset = 127; break;
                case 72: prefixOffset = 175; break;
                case 73: prefixOffset = 234; break;
                case 74: prefixOffset = 152; break;
                case 75: prefixOffset = 232; break;
                case 76: prefixOffset = 160; break;
                case 77: prefixOffset = 198; break;
                case 78: prefixOffset = 131; break;
                case 79: prefixOffset = 214; break;
                case 80: prefixOffset = 121; break;
                case 81: prefixOffset = 207; break;
                case 82: prefixOffset = 147; break;
                case 83: prefixOffset = 40; break;
                case 84: prefixOffset = 238; break;
                case 85: prefixOffset = 4; break;
                case 86: prefixOffset = 61; break;
                case 87: prefixOffset = 99; break;
                case 88: prefixOffset = 62; break;
                case 89: prefixOffset = 171; break;
                case 90: prefixOffset = 158; break;
                case 91: prefixOffset = 224; break;
                case 92: prefixOffset = 37; break;
                case 93: prefixOffset = 106; break;
                case 94: prefixOffset = 223; break;
                case 95: prefixOffset = 26; break;
                case 96: prefixOffset = 169; break;
                case 97: prefixOffset = 92; break;
                case 98: prefixOffset = 174; break;
                case 99: prefixOffset = 89; break;
                case 100: prefixOffset = 22; break;
                case 101: prefixOffset = 196; break;
                case 102: prefixOffset = 178; break;
                case 103: prefixOffset = 148; break;
                case 104: prefixOffset = 242; break;
                case 105: prefixOffset = 226; break;
                case 106: prefixOffset = 94; break;
                case 107: prefixOffset = 201; break;
                case 108: prefixOffset = 137; break;
                case 109: prefixOffset = 168; break;
                case 110: prefixOffset = 183; break;
                case 111: prefixOffset = 95; break;
                case 112: prefixOffset = 237; break;
                case 113: prefixOffset = 250; break;
                case 114: prefixOffset = 48; break;
                case 115: prefixOffset = 114; break;
                case 116: prefixOffset = 177; break;
                case 117: prefixOffset = 180; break;
                case 118: prefixOffset = 185; break;
                case 119: prefixOffset = 192; break;
                case 120: prefixOffset = 210; break;
                case 121: prefixOffset = 51; break;
                case 122: prefixOffset = 149; break;
                case 123: prefixOffset = 57; break;
                case 124: prefixOffset = 31; break;
                case 125: prefixOffset = 166; break;
                case 126: prefixOffset = 227; break;
                case 127: prefixOffset = 153; break;
                case 128: prefixOffset = 81; break;
                case 129: prefixOffset = 76; break;
                case 130: prefixOffset = 157; break;
                case 131: prefixOffset = 249; break;
                case 132: prefixOffset = 202; break;
                case 133: prefixOffset = 133; break;
                case 134: prefixOffset = 100; break;
                case 135: prefixOffset = 248; break;
                case 136: prefixOffset = 54; break;
                case 137: prefixOffset = 124; break;
                case 138: prefixOffset = 159; break;
                case 139: prefixOffset = 167; break;
                case 140: prefixOffset = 239; break;
                case 141: prefixOffset = 189; break;
                case 142: prefixOffset = 146; break;
                case 143: prefixOffset = 52; break;
                case 144: prefixOffset = 36; break;
                case 145: prefixOffset = 103; break;
                case 146: prefixOffset = 241; break;
                case 147: prefixOffset = 97; break;
                case 148: prefixOffset = 58; break;
                case 149: prefixOffset = 117; break;
                case 150: prefixOffset = 104; break;
                case 151: prefixOffset = 150; break;
                case 152: prefixOffset = 105; break;
                case 153: prefixOffset = 113; break;
                case 154: prefixOffset = 151; break;
                case 155: prefixOffset = 129; break;
                case 156: prefixOffset = 125; break;
                case 157: prefixOffset = 120; break;
                case 158: prefixOffset = 67; break;
                case 159: prefixOffset = 122; break;
                case 160: prefixOffset = 245; break;
                case 161: prefixOffset = 30; break;
                case 162: prefixOffset = 170; break;
                case 163: prefixOffset = 254; break;
                case 164: prefixOffset = 115; break;
                case 165: prefixOffset = 47; break;
                case 166: prefixOffset = 165; break;
                case 167: prefixOffset = 204; break;
                case 168: prefixOffset = 45; break;
                case 169: prefixOffset = 32; break;
                case 170: prefixOffset = 43; break;
                case 171: prefixOffset = 74; break;
                case 172: prefixOffset = 35; break;
                case 173: prefixOffset = 23; break;
                case 174: prefixOffset = 13; break;
                case 175: prefixOffset = 181; break;
                case 176: prefixOffset = 173; break;
                case 177: prefixOffset = 162; break;
                case 178: prefixOffset = 182; break;
                case 179: prefixOffset = 221; break;
                case 180: prefixOffset = 111; break;
                case 181: prefixOffset = 195; break;
                case 182: prefixOffset = 28; break;
                case 183: prefixOffset = 154; break;
                case 184: prefixOffset = 143; break;
                case 185: prefixOffset = 209; break;
                case 186: prefixOffset = 2; break;
                case 187: prefixOffset = 7; break;
                case 188: prefixOffset = 142; break;
                case 189: prefixOffset = 135; break;
                case 190: prefixOffset = 163; break;
                case 191: prefixOffset = 231; break;
                case 192: prefixOffset = 10; break;
                case 193: prefixOffset = 84; break;
                case 194: prefixOffset = 24; break;
                case 195: prefixOffset = 78; break;
                case 196: prefixOffset = 222; break;
                case 197: prefixOffset = 63; break;
                case 198: prefixOffset = 75; break;
                case 199: prefixOffset = 102; break;
                case 200: prefixOffset = 33; break;
                case 201: prefixOffset = 83; break;
                case 202: prefixOffset = 193; break;
                case 203: prefixOffset = 255; break;
                case 204: prefixOffset = 8; break;
                case 205: prefixOffset = 15; break;
                case 206: prefixOffset = 236; break;
                case 207: prefixOffset = 18; break;
                case 208: prefixOffset = 246; break;
                case 209: prefixOffset = 68; break;
                case 210: prefixOffset = 5; break;
                case 211: prefixOffset = 186; break;
                case 212: prefixOffset = 225; break;
                case 213: prefixOffset = 27; break;
                case 214: prefixOffset = 116; break;
                case 215: prefixOffset = 199; break;
                case 216: prefixOffset = 118; break;
                case 217: prefixOffset = 25; break;
                case 218: prefixOffset = 11; break;
                case 219: prefixOffset = 251; break;
                case 220: prefixOffset = 140; break;
                case 221: prefixOffset = 206; break;
                case 222: prefixOffset = 1; break;
                case 223: prefixOffset = 60; break;
                case 224: prefixOffset = 141; break;
                case 225: prefixOffset = 72; break;
                case 226: prefixOffset = 42; break;
                case 227: prefixOffset = 109; break;
                case 228: prefixOffset = 208; break;
                case 229: prefixOffset = 29; break;
                case 230: prefixOffset = 136; break;
                case 231: prefixOffset = 235; break;
                case 232: prefixOffset = 14; break;
                case 233: prefixOffset = 3; break;
                case 234: prefixOffset = 247; break;
                case 235: prefixOffset = 144; break;
                case 236: prefixOffset = 107; break;
                case 237: prefixOffset = 197; break;
                case 238: prefixOffset = 77; break;
                case 239: prefixOffset = 110; break;
                case 240: prefixOffset = 69; break;
                case 241: prefixOffset = 56; break;
                case 242: prefixOffset = 233; break;
                case 243: prefixOffset = 228; break;
                case 244: prefixOffset = 6; break;
                case 245: prefixOffset = 179; break;
                case 246: prefixOffset = 87; break;
                case 247: prefixOffset = 212; break;
                case 248: prefixOffset = 41; break;
                case 249: prefixOffset = 194; break;
                case 250: prefixOffset = 49; break;
                case 251: prefixOffset = 34; break;
                case 252: prefixOffset = 216; break;
                case 253: prefixOffset = 240; break;
                case 254: prefixOffset = 53; break;
                default: prefixOffset = 73;
            }
            int xorState1 = (contextKey & 255) - prefixOffset;
            if (xorState1 < 0) {
                xorState1 += 256;
            }
            int xorState2 = ((contextKey & 65535) >>> 8) - prefixOffset;
            if (xorState2 < 0) {
                xorState2 += 256;
            }
            for (int i = 0; i < buffer.length; i++) {
                if (i % 2 == 0) {
                    buffer[i] = (char) (buffer[i] ^ xorState1);
                    xorState1 = (xorState1 >>> 3 | xorState1 << 5);
                    xorState1 = (xorState1 ^ buffer[i]) & 255;
                } else {
                    buffer[i] = (char) (buffer[i] ^ xorState2);
                    xorState2 = (xorState2 >>> 3 | xorState2 << 5);
                    xorState2 = (xorState2 ^ buffer[i]) & 255;
                }
            }
            decryptedCache[cacheIndex] = new String(buffer).intern();
        }
        return decryptedCache[cacheIndex];
    }

}
