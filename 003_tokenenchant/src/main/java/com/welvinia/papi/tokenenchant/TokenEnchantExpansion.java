package com.welvinia.papi.tokenenchant;

import com.welvinia.papi.tokenenchant.player.PlayerHelper;
import com.welvinia.papi.levelup.lib.nms.reflection.ReflectionHelper;
import com.welvinia.tokenenchant.TokenEnchant;
import com.welvinia.tokenenchant.api.CEHandler;

import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class TokenEnchantExpansion extends PlaceholderExpansion {
    private TokenEnchant plugin;
    private String formatSuffix;
    private String identifier;
    private String tokensSuffix;
    private String refundSuffix;

    private String balanceSuffix;
    private String costSuffix;
    private String costMaxSuffix;
    private String costNextSeparator;
    private String costToSeparator;
    private String costFullSuffix;
    private String maxLevelSuffix;
    private String maxLevelPlayerSuffix;
    private String levelSuffix;
    private String descriptionSuffix;
    private String versionSuffix;
    private String refundAllSuffix;
    private String refundLastSeparator;
    private String repairSuffix;
    private String repairCostSuffix;
    private String enchantmentsInHandSuffix;
    private String multiplierSuffix;
    private String enchantmentsSuffix;
    private String enchantmentListSuffix;
    private String tokenMultiplierSuffix;

    private String occurrenceMultiplierSuffix;
    private final Pattern topNamePattern = Pattern.compile(decryptStrings(24712, 4153));
    private final Pattern topBalancePattern = Pattern.compile(decryptStrings(24707, -17217));
    private String displayNameSuffix;
    private String occurrenceSeparator;

    static {
        // The encoded strings are stored as length-prefixed chunks, each XOR-masked with a repeating seven-value key
        String[] decoded = new String[38];
        int count = 0;
        String data = "\u00cd5s\u0017\u009a\u0016\u0011\u000b\u00c8X\u00df\u00ab\u00ac\u00b9\u001f\u001f\u00f7\u0015\u0000\u0005\u00f3.\u0091\u0008t\u0006\u00da\u00dc\u000cA\u00e0\u00c8\u0011\u0080]@\u0009\u0083\u00bc\u00ea\u00d9\\.-8\u00aa\u0000\u00ff]E\u0010.\u0014\u00dem\u00f3\u00c8!\u00afG\u00d0h\u00d0\u00d6\u009c)j\u000bI xp\u00b9\u00bf2QR\u001dj\u0010a\u009cs#\u000f\u0085\u00e7k\u00e7qe\u00b6@\u00dfW\u0010\u000f\u00be%\u009c\u0000|{\u00940J\u0008w\u00d7@\u00b3^\r\u00f09>\u00e4\u00e9d\u0095\u0014\u00e2\u00bb\u00f8\u00e3V\u0004El\u0091\u0008\u000cj\u009c\u0016\u0000(\u009c\u00f2\u00a8\u00a1\u0088\u00a9{\r\u001d\u00a2\u00b8\u00bb?>\u008a\u00dfO+]\u00e1\u00e7\u000cM\u0008\u00fe\u0092\u00ab\u00d0\u00fb\u00f5\u0093\u0003\u00b4\u0008\u000c\u0082\u00ddoT\u00c5\u00f5\u00e4G\u0098\u000c\u0010\u00f8\u0005\ngd\u007fA\u0006\u001c-\u0098J;\u0000\u0013\u0002(\u0088\u0087\u008c\u001f\u00d5\u00d6Y\u00df\r}\u0002\u00de\u00abD\u00b6|W\u0009:\u00e5\u0016\u00c8t\u00a8\u0091\u00b9X\u0009\u00910cr\u00da\u00ff]]\u00dc\u000c\u00d2\u00f9A\u00d0\u0000E\\u\u008fJ\u00f20\r\u007f\u007f\u00f4\u0000\u00b6e\u0086\u000e]g,\u0082\u00b0\u000b\u0019.x\u0097\u00f3\u00c5P3L4\u00a0\u000c\u00ce\u0095\u00f9q\u0011\u00d6\u008ac\u0001H\u0095\u0099\n2/\u0017\u0091T\u0083\u0087\u00c6\u00f9\u00e5\r\u00b9\u0081lbq{\u0000\u00e4K\u00c3\u00f3\u0001\u00cf\u0010u\u000bf\u00e3Q\u009fnJ*\\\u00adW\u00162IH\u000c\u0012\u00e3\u001f\u0095\u00d9<\u0003\u00a9\u00fd\u0015q\u00b2\u0005\u00e44\u00cd\u00f2\u000f\u0009.\n\u009a\u00f12\u00df@ \u0013\u000b\u009c\u00df\u00b1%\u001b\u00fc\u00e3\u00e4EO>\u0002\u00cd#\u0006Cn\u00aem\u0082a\rN\u00f5\u0099\u001c\u00b8\u001e\u008d\u008d\u00b0\u00a4\u00b0i5\u0006,\u000b\u00de\u00fe7\u00f8\u000b\u0019\u0090h\u00b6\u00e2\u00adG\u00ea0S8\u0008\u0019\u0000x\u00c2\u00f5\u00fe]\u0082";
        int dataLength = "\u00cd5s\u0017\u009a\u0016\u0011\u000b\u00c8X\u00df\u00ab\u00ac\u00b9\u001f\u001f\u00f7\u0015\u0000\u0005\u00f3.\u0091\u0008t\u0006\u00da\u00dc\u000cA\u00e0\u00c8\u0011\u0080]@\u0009\u0083\u00bc\u00ea\u00d9\\.-8\u00aa\u0000\u00ff]E\u0010.\u0014\u00dem\u00f3\u00c8!\u00afG\u00d0h\u00d0\u00d6\u009c)j\u000bI xp\u00b9\u00bf2QR\u001dj\u0010a\u009cs#\u000f\u0085\u00e7k\u00e7qe\u00b6@\u00dfW\u0010\u000f\u00be%\u009c\u0000|{\u00940J\u0008w\u00d7@\u00b3^\r\u00f09>\u00e4\u00e9d\u0095\u0014\u00e2\u00bb\u00f8\u00e3V\u0004El\u0091\u0008\u000cj\u009c\u0016\u0000(\u009c\u00f2\u00a8\u00a1\u0088\u00a9{\r\u001d\u00a2\u00b8\u00bb?>\u008a\u00dfO+]\u00e1\u00e7\u000cM\u0008\u00fe\u0092\u00ab\u00d0\u00fb\u00f5\u0093\u0003\u00b4\u0008\u000c\u0082\u00ddoT\u00c5\u00f5\u00e4G\u0098\u000c\u0010\u00f8\u0005\ngd\u007fA\u0006\u001c-\u0098J;\u0000\u0013\u0002(\u0088\u0087\u008c\u001f\u00d5\u00d6Y\u00df\r}\u0002\u00de\u00abD\u00b6|W\u0009:\u00e5\u0016\u00c8t\u00a8\u0091\u00b9X\u0009\u00910cr\u00da\u00ff]]\u00dc\u000c\u00d2\u00f9A\u00d0\u0000E\\u\u008fJ\u00f20\r\u007f\u007f\u00f4\u0000\u00b6e\u0086\u000e]g,\u0082\u00b0\u000b\u0019.x\u0097\u00f3\u00c5P3L4\u00a0\u000c\u00ce\u0095\u00f9q\u0011\u00d6\u008ac\u0001H\u0095\u0099\n2/\u0017\u0091T\u0083\u0087\u00c6\u00f9\u00e5\r\u00b9\u0081lbq{\u0000\u00e4K\u00c3\u00f3\u0001\u00cf\u0010u\u000bf\u00e3Q\u009fnJ*\\\u00adW\u00162IH\u000c\u0012\u00e3\u001f\u0095\u00d9<\u0003\u00a9\u00fd\u0015q\u00b2\u0005\u00e44\u00cd\u00f2\u000f\u0009.\n\u009a\u00f12\u00df@ \u0013\u000b\u009c\u00df\u00b1%\u001b\u00fc\u00e3\u00e4EO>\u0002\u00cd#\u0006Cn\u00aem\u0082a\rN\u00f5\u0099\u001c\u00b8\u001e\u008d\u008d\u00b0\u00a4\u00b0i5\u0006,\u000b\u00de\u00fe7\u00f8\u000b\u0019\u0090h\u00b6\u00e2\u00adG\u00ea0S8\u0008\u0019\u0000x\u00c2\u00f5\u00fe]\u0082".length();
        int chunkLength = 7;
        int pos = -1;
        boolean secondPart = false;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 29;
                        break;
                    case 1:
                        mask = 104;
                        break;
                    case 2:
                        mask = 41;
                        break;
                    case 3:
                        mask = 5;
                        break;
                    case 4:
                        mask = 101;
                        break;
                    case 5:
                        mask = 83;
                        break;
                    default:
                        mask = 61;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "\u00c9\u00d0b\u00ad\u0084\u0090,\u00a7";
            dataLength = "\u00c9\u00d0b\u00ad\u0084\u0090,\u00a7".length();
            chunkLength = 8;
            pos = -1;
            secondPart = true;
        }
        encryptedStrings = decoded;
        decryptedStrings = new String[38];
    }

    public TokenEnchantExpansion() {
        initialize();
    }

    private void initialize() {
        plugin = (TokenEnchant) Bukkit.getPluginManager().getPlugin(Objects.requireNonNull(getRequiredPlugin()));
        formatSuffix = decryptStrings(24721, 198);
        identifier = decryptStrings(24710, 1217);
        tokensSuffix = decryptStrings(24706, -5836);
        refundSuffix = decryptStrings(24734, -13414);
        balanceSuffix = decryptStrings(24711, -10636);
        costSuffix = decryptStrings(24718, 27345);
        costMaxSuffix = decryptStrings(24705, 10175);
        costNextSeparator = decryptStrings(24724, 8192);
        costToSeparator = decryptStrings(24704, 19927);
        costFullSuffix = decryptStrings(24714, -5321);
        maxLevelSuffix = decryptStrings(24719, 350);
        maxLevelPlayerSuffix = decryptStrings(24725, 25838);
        levelSuffix = decryptStrings(24752, -12498);
        descriptionSuffix = decryptStrings(24729, 10432);
        versionSuffix = decryptStrings(24758, -11761);
        refundAllSuffix = decryptStrings(24708, -6129);
        refundLastSeparator = decryptStrings(24715, -675);
        repairSuffix = decryptStrings(24754, -2883);
        repairCostSuffix = decryptStrings(24723, 30151);
        enchantmentsInHandSuffix = decryptStrings(24709, 549);
        multiplierSuffix = decryptStrings(24730, 26692);
        enchantmentsSuffix = decryptStrings(24755, 1048);
        enchantmentListSuffix = decryptStrings(24726, -13764);
        tokenMultiplierSuffix = decryptStrings(24727, 1337);
        occurrenceMultiplierSuffix = decryptStrings(24753, 18703);
        displayNameSuffix = decryptStrings(24735, -5644);
        occurrenceSeparator = decryptStrings(24713, 28378);
        findLevelMethod();
    }

    @Override
    public String getAuthor() {
        return decryptStrings(24759, -2404);
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String getRequiredPlugin() {
        return decryptStrings(24732, -8754);
    }

    @Override
    public String getVersion() {
        return decryptStrings(24720, -12476);
    }

    // Looks up the plugin's (Player, String) -> int method reflectively to read an enchantment level
    private int getEnchantLevel(Player p, String enchant) {
        int level = 0;
        try {
            Object levels = ReflectionHelper.getFieldValue(plugin, decryptStrings(24731, 10353));
            List<Method> methods = ReflectionHelper.getMethod(levels.getClass(), int.class, Player.class, String.class);
            Method method = methods.size() == 1 ? methods.get(0) : null;
            if (method != null) {
                method.setAccessible(true);
                level = (Integer) method.invoke(levels, p, enchant);
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }

        return level;
    }

    @Override
    public String onRequest(OfflinePlayer player, String params) {
        boolean fixed = params.endsWith(formatSuffix);
        params = (fixed) ? params.replace(formatSuffix, "") : params;
        String result = "";
        Player online = player == null || !player.isOnline() ? null : player.getPlayer();

        if (player != null) {
            if (params.endsWith(balanceSuffix)) {
                double tokens = plugin.getTokens(player);
                result = fixed ? String.format(decryptStrings(24733, 16463), tokens) : String.valueOf(plugin.format(tokens, true));
            } else if (params.endsWith(tokensSuffix)) {
                double tokens = plugin.getTokens(player);
                result = fixed ? String.format(decryptStrings(24728, 7536), tokens) : String.valueOf(formatAmount(tokens));
            } else if (params.endsWith(refundSuffix)) {
                result = String.format(decryptStrings(24728, 7536), plugin.getTokens(player));
            }
        }

        if (online != null) {
            if (params.endsWith(repairSuffix)) {
                double cost = plugin.calcRepairCost(PlayerHelper.getItemInMainHand(online));
                result = fixed ? String.format(decryptStrings(24728, 7536), cost) : String.valueOf(plugin.format(cost, true));
            } else if (params.endsWith(repairCostSuffix)) {
                double cost = plugin.calcRepairCost(PlayerHelper.getItemInMainHand(online));
                result = fixed ? String.format(decryptStrings(24728, 7536), cost) : String.valueOf(formatAmount(cost));
            } else if (params.endsWith(costSuffix)) {
                String key = params.replace(costSuffix, "");
                double cost = plugin.calcCost(online, key);
                result = fixed ? String.format(decryptStrings(24728, 7536), cost) : String.valueOf(plugin.format(cost, true));
            } else if (params.contains(costNextSeparator)) {
                String key = params.substring(0, params.indexOf(costNextSeparator));
                String rest = params.substring(params.indexOf(costNextSeparator) + costNextSeparator.length());
                int num = 1;
                try {
                    num = Integer.parseInt(rest);
                } catch (Throwable ignored) {
                }

                int level = getEnchantLevel(online, key);
                double cost = plugin.calcCost(online, key, level, level + num);
                result = fixed ? String.format(decryptStrings(24728, 7536), cost) : String.valueOf(plugin.format(cost, true));
            } else if (params.endsWith(costMaxSuffix)) {
                String key = params.replace(costMaxSuffix, "");
                int max = plugin.getMaxFor(key);
                int level = getEnchantLevel(online, key);
                double cost = plugin.calcCost(online, key, level, max);
                result = fixed ? String.format(decryptStrings(24728, 7536), cost) : String.valueOf(plugin.format(cost, true));
            } else if (params.endsWith(costFullSuffix)) {
                String key = params.replace(costFullSuffix, "");
                int max = plugin.getMaxFor(key);
                double cost = plugin.calcCost(online, key, 0, max);
                result = fixed ? String.format(decryptStrings(24728, 7536), cost) : String.valueOf(plugin.format(cost, true));
            } else if (params.contains(costToSeparator)) {
                String key = params.substring(0, params.indexOf(costToSeparator));
                String rest = params.substring(params.indexOf(costToSeparator) + costToSeparator.length());
                int num = 1;
                try {
                    num = Integer.parseInt(rest);
                } catch (Throwable ignored) {
                }

                double cost = plugin.calcCost(online, key, 0, num);
                result = fixed ? String.format(decryptStrings(24728, 7536), cost) : String.valueOf(plugin.format(cost, true));
            } else if (params.endsWith(levelSuffix)) {
                String key = params.replace(levelSuffix, "");
                int level = getEnchantLevel(online, key);
                result = String.valueOf(level);
            } else if (params.endsWith(refundAllSuffix)) {
                String key = params.replace(refundAllSuffix, "");
                int level = getEnchantLevel(online, key);
                double refund = plugin.calcCost(online, key, 0, level) * TokenEnchant.getRefundRate(key);
                result = fixed ? String.format(decryptStrings(24728, 7536), refund) : String.valueOf(plugin.format(refund, true));
            } else if (params.contains(refundLastSeparator)) {
                String key = params.substring(0, params.indexOf(refundLastSeparator));
                String rest = params.substring(params.indexOf(refundLastSeparator) + refundLastSeparator.length());
                int num = 1;
                try {
                    num = Integer.parseInt(rest);
                } catch (Throwable ignored) {
                }

                int level = getEnchantLevel(online, key);
                int prevLevel = level - Math.min(level, num);
                double refund = plugin.calcCost(online, key, prevLevel, level) * TokenEnchant.getRefundRate(key);
                result = fixed ? String.format(decryptStrings(24728, 7536), refund) : String.valueOf(plugin.format(refund, true));
            } else if (params.contains(enchantmentsInHandSuffix)) {
                if (levelMethod == null) {
                    result = decryptStrings(24716, 13905);
                } else {
                    ItemStack is = PlayerHelper.getItemInMainHand(online);
                    Map<CEHandler, Integer> enchantments = plugin.getEnchantments(is);
                    StringBuilder sb = new StringBuilder();
                    int remaining = enchantments.size();

                    for (Map.Entry<CEHandler, Integer> entry : enchantments.entrySet()) {
                        --remaining;
                        sb.append(entry.getKey().getAlias()).append(" ").append(entry.getValue());
                        if (remaining > 0) {
                            sb.append(decryptStrings(24717, -626));
                        }
                    }

                    result = sb.toString();
                }
            } else if (params.endsWith(tokenMultiplierSuffix)) {
                double multiplier = TokenEnchant.getTokenMultiplier(player);
                result = fixed ? String.format(decryptStrings(24728, 7536), multiplier) : String.valueOf(plugin.format(multiplier, false));
            } else if (params.endsWith(occurrenceMultiplierSuffix)) {
                double multiplier = TokenEnchant.getOccurrenceMultiplier(player, params.replace(occurrenceMultiplierSuffix, ""));
                result = fixed ? String.format(decryptStrings(24728, 7536), multiplier) : String.valueOf(plugin.format(multiplier, false));
            }
        }

        if (params.endsWith(maxLevelSuffix)) {
            String key = params.replace(maxLevelSuffix, "");
            result = String.valueOf(plugin.getMaxFor(key));
        } else if (params.endsWith(maxLevelPlayerSuffix)) {
            String key = params.replace(maxLevelPlayerSuffix, "");
            result = String.valueOf(plugin.getMaxFor(online, key));
        } else if (params.endsWith(descriptionSuffix)) {
            String key = params.replace(descriptionSuffix, "");
            result = String.valueOf(plugin.getDescriptionFor(key));
        } else if (params.endsWith(versionSuffix)) {
            String key = params.replace(versionSuffix, "");
            result = String.valueOf(plugin.getVersionFor(key));
        } else if (params.endsWith(displayNameSuffix)) {
            String key = params.replace(displayNameSuffix, "");
            result = TokenEnchant.getDisplayName(key);
        } else {
            Matcher m = topNamePattern.matcher(params);
            if (m.find()) {
                String rankText = m.group(2);
                try {
                    int rank = Integer.parseInt(rankText);
                    OfflinePlayer[] top = plugin.getBalanceTop(rank);
                    if (top != null) {
                        OfflinePlayer ranked = top[top.length - 1];
                        result = ranked != null ? ranked.getName() : decryptStrings(24722, -13686);
                        if (result == null) {
                            result = ranked.getUniqueId().toString();
                        }
                    }
                } catch (Throwable error) {
                    error.printStackTrace();
                }
            }

            m = topBalancePattern.matcher(params);
            if (m.find()) {
                String rankText = m.group(2);
                try {
                    int rank = Integer.parseInt(rankText);
                    OfflinePlayer[] top = plugin.getBalanceTop(rank);
                    if (top != null) {
                        OfflinePlayer ranked = top[top.length - 1];
                        double balance = plugin.getTokens(ranked);
                        result = fixed ? String.format(decryptStrings(24728, 7536), balance) : String.valueOf(plugin.format(balance, true));
                    }
                } catch (Throwable error) {
                    error.printStackTrace();
                }
            }
        }

        if (params.contains(occurrenceSeparator)) {
            String key = params.substring(0, params.indexOf(occurrenceSeparator));
            String rest = params.substring(params.indexOf(occurrenceSeparator) + occurrenceSeparator.length());
            int num = 1;
            try {
                num = Integer.parseInt(rest);
            } catch (Throwable ignored) {
            }

            if (num <= 0) {
                num = getEnchantLevel(online, key);
            }

            double percent = plugin.calcOccurrence(online, key, num);
            percent = clampPercent(percent);
            result = String.valueOf(plugin.format(percent, false));
        }

        return result;
    }

    private double clampPercent(double percent) {
        if (percent < 0.0D) {
            percent = 0.0D;
        } else if (percent > 1.0D) {
            percent = 1.0D;
        }
        return percent * 100.0;
    }

    private String formatNumber(double number) {
        return NumberFormat.getInstance(Locale.ENGLISH).format(number);
    }

    private String formatAmount(double number) {
        return formatNumber(number);
    }

    static Method levelMethod;

    private static void findLevelMethod() {
        levelMethod = null;

        try {
            List<Method> methods = ReflectionHelper.getMethod(TokenEnchant.class, List.class);
            levelMethod = methods.size() > 0 ? methods.get(0) : null;
        } catch (Throwable ignored) {
        }
    }

    private static final String[] encryptedStrings;
    private static final String[] decryptedStrings;

    // Decodes the string with the given id using the salt, caching the result
    private static String decryptStrings(int i, int salt) {
        i = i ^ 24722;
        i = i & '\uffff';
        if (decryptedStrings[i] == null) {
            char[] array = encryptedStrings[i].toCharArray();
            final int keyIndex = array[0] & 255;
            int xorKey = 0;
            switch (keyIndex) {
                case 0:
                    xorKey = 38;
                    break;
                case 1:
                    xorKey = 191;
                    break;
                case 2:
                    xorKey = 246;
                    break;
                case 3:
                    xorKey = 114;
                    break;
                case 4:
                    xorKey = 180;
                    break;
                case 5:
                    xorKey = 205;
                    break;
                case 6:
                    xorKey = 206;
                    break;
                case 7:
                    xorKey = 219;
                    break;
                case 8:
                    xorKey = 87;
                    break;
                case 9:
                    xorKey = 181;
                    break;
                case 10:
                    xorKey = 137;
                    break;
                case 11:
                    xorKey = 83;
                    break;
                case 12:
                    xorKey = 239;
                    break;
                case 13:
                    xorKey = 225;
                    break;
                case 14:
                    xorKey = 158;
                    break;
                case 15:
                    xorKey = 138;
                    break;
                case 16:
                    xorKey = 89;
                    break;
                case 17:
                    xorKey = 71;
                    break;
                case 18:
                    xorKey = 149;
                    break;
                case 19:
                    xorKey = 84;
                    break;
                case 20:
                    xorKey = 177;
                    break;
                case 21:
                    xorKey = 44;
                    break;
                case 22:
                    xorKey = 250;
                    break;
                case 23:
                    xorKey = 29;
                    break;
                case 24:
                    xorKey = 128;
                    break;
                case 25:
                    xorKey = 214;
                    break;
                case 26:
                    xorKey = 210;
                    break;
                case 27:
                    xorKey = 97;
                    break;
                case 28:
                    xorKey = 107;
                    break;
                case 29:
                    xorKey = 174;
                    break;
                case 30:
                    xorKey = 220;
                    break;
                case 31:
                    xorKey = 136;
                    break;
                case 32:
                    xorKey = 36;
                    break;
                case 33:
                    xorKey = 247;
                    break;
                case 34:
                    xorKey = 69;
                    break;
                case 35:
                    xorKey = 224;
                    break;
                case 36:
                    xorKey = 109;
                    break;
                case 37:
                    xorKey = 154;
                    break;
                case 38:
                    xorKey = 108;
                    break;
                case 39:
                    xorKey = 95;
                    break;
                case 40:
                    xorKey = 70;
                    break;
                case 41:
                    xorKey = 51;
                    break;
                case 42:
                    xorKey = 200;
                    break;
                case 43:
                    xorKey = 23;
                    break;
                case 44:
                    xorKey = 102;
                    break;
                case 45:
                    xorKey = 194;
                    break;
                case 46:
                    xorKey = 16;
                    break;
                case 47:
                    xorKey = 199;
                    break;
                case 48:
                    xorKey = 59;
                    break;
                case 49:
                    xorKey = 192;
                    break;
                case 50:
                    xorKey = 116;
                    break;
                case 51:
                    xorKey = 242;
                    break;
                case 52:
                    xorKey = 37;
                    break;
                case 53:
                    xorKey = 248;
                    break;
                case 54:
                    xorKey = 196;
                    break;
                case 55:
                    xorKey = 184;
                    break;
                case 56:
                    xorKey = 42;
                    break;
                case 57:
                    xorKey = 202;
                    break;
                case 58:
                    xorKey = 235;
                    break;
                case 59:
                    xorKey = 176;
                    break;
                case 60:
                    xorKey = 82;
                    break;
                case 61:
                    xorKey = 175;
                    break;
                case 62:
                    xorKey = 209;
                    break;
                case 63:
                    xorKey = 105;
                    break;
                case 64:
                    xorKey = 52;
                    break;
                case 65:
                    xorKey = 66;
                    break;
                case 66:
                    xorKey = 35;
                    break;
                case 67:
                    xorKey = 159;
                    break;
                case 68:
                    xorKey = 20;
                    break;
                case 69:
                    xorKey = 0;
                    break;
                case 70:
                    xorKey = 234;
                    break;
                case 71:
                    xorKey = 134;
                    break;
                case 72:
                    xorKey = 14;
                    break;
                case 73:
                    xorKey = 104;
                    break;
                case 74:
                    xorKey = 231;
                    break;
                case 75:
                    xorKey = 45;
                    break;
                case 76:
                    xorKey = 68;
                    break;
                case 77:
                    xorKey = 232;
                    break;
                case 78:
                    xorKey = 77;
                    break;
                case 79:
                    xorKey = 212;
                    break;
                case 80:
                    xorKey = 229;
                    break;
                case 81:
                    xorKey = 133;
                    break;
                case 82:
                    xorKey = 24;
                    break;
                case 83:
                    xorKey = 12;
                    break;
                case 84:
                    xorKey = 245;
                    break;
                case 85:
                    xorKey = 129;
                    break;
                case 86:
                    xorKey = 92;
                    break;
                case 87:
                    xorKey = 67;
                    break;
                case 88:
                    xorKey = 243;
                    break;
                case 89:
                    xorKey = 124;
                    break;
                case 90:
                    xorKey = 115;
                    break;
                case 91:
                    xorKey = 8;
                    break;
                case 92:
                    xorKey = 168;
                    break;
                case 93:
                    xorKey = 228;
                    break;
                case 94:
                    xorKey = 145;
                    break;
                case 95:
                    xorKey = 17;
                    break;
                case 96:
                    xorKey = 79;
                    break;
                case 97:
                    xorKey = 227;
                    break;
                case 98:
                    xorKey = 94;
                    break;
                case 99:
                    xorKey = 141;
                    break;
                case 100:
                    xorKey = 33;
                    break;
                case 101:
                    xorKey = 166;
                    break;
                case 102:
                    xorKey = 244;
                    break;
                case 103:
                    xorKey = 143;
                    break;
                case 104:
                    xorKey = 249;
                    break;
                case 105:
                    xorKey = 211;
                    break;
                case 106:
                    xorKey = 58;
                    break;
                case 107:
                    xorKey = 1;
                    break;
                case 108:
                    xorKey = 189;
                    break;
                case 109:
                    xorKey = 15;
                    break;
                case 110:
                    xorKey = 60;
                    break;
                case 111:
                    xorKey = 148;
                    break;
                case 112:
                    xorKey = 193;
                    break;
                case 113:
                    xorKey = 80;
                    break;
                case 114:
                    xorKey = 13;
                    break;
                case 115:
                    xorKey = 65;
                    break;
                case 116:
                    xorKey = 163;
                    break;
                case 117:
                    xorKey = 48;
                    break;
                case 118:
                    xorKey = 221;
                    break;
                case 119:
                    xorKey = 152;
                    break;
                case 120:
                    xorKey = 110;
                    break;
                case 121:
                    xorKey = 74;
                    break;
                case 122:
                    xorKey = 135;
                    break;
                case 123:
                    xorKey = 81;
                    break;
                case 124:
                    xorKey = 203;
                    break;
                case 125:
                    xorKey = 167;
                    break;
                case 126:
                    xorKey = 182;
                    break;
                case 127:
                    xorKey = 252;
                    break;
                case 128:
                    xorKey = 117;
                    break;
                case 129:
                    xorKey = 93;
                    break;
                case 130:
                    xorKey = 179;
                    break;
                case 131:
                    xorKey = 238;
                    break;
                case 132:
                    xorKey = 11;
                    break;
                case 133:
                    xorKey = 63;
                    break;
                case 134:
                    xorKey = 131;
                    break;
                case 135:
                    xorKey = 255;
                    break;
                case 136:
                    xorKey = 99;
                    break;
                case 137:
                    xorKey = 4;
                    break;
                case 138:
                    xorKey = 123;
                    break;
                case 139:
                    xorKey = 40;
                    break;
                case 140:
                    xorKey = 236;
                    break;
                case 141:
                    xorKey = 54;
                    break;
                case 142:
                    xorKey = 253;
                    break;
                case 143:
                    xorKey = 230;
                    break;
                case 144:
                    xorKey = 120;
                    break;
                case 145:
                    xorKey = 215;
                    break;
                case 146:
                    xorKey = 127;
                    break;
                case 147:
                    xorKey = 160;
                    break;
                case 148:
                    xorKey = 100;
                    break;
                case 149:
                    xorKey = 195;
                    break;
                case 150:
                    xorKey = 61;
                    break;
                case 151:
                    xorKey = 223;
                    break;
                case 152:
                    xorKey = 112;
                    break;
                case 153:
                    xorKey = 22;
                    break;
                case 154:
                    xorKey = 187;
                    break;
                case 155:
                    xorKey = 150;
                    break;
                case 156:
                    xorKey = 140;
                    break;
                case 157:
                    xorKey = 122;
                    break;
                case 158:
                    xorKey = 88;
                    break;
                case 159:
                    xorKey = 3;
                    break;
                case 160:
                    xorKey = 185;
                    break;
                case 161:
                    xorKey = 119;
                    break;
                case 162:
                    xorKey = 178;
                    break;
                case 163:
                    xorKey = 72;
                    break;
                case 164:
                    xorKey = 98;
                    break;
                case 165:
                    xorKey = 218;
                    break;
                case 166:
                    xorKey = 126;
                    break;
                case 167:
                    xorKey = 132;
                    break;
                case 168:
                    xorKey = 162;
                    break;
                case 169:
                    xorKey = 34;
                    break;
                case 170:
                    xorKey = 139;
                    break;
                case 171:
                    xorKey = 156;
                    break;
                case 172:
                    xorKey = 118;
                    break;
                case 173:
                    xorKey = 240;
                    break;
                case 174:
                    xorKey = 147;
                    break;
                case 175:
                    xorKey = 169;
                    break;
                case 176:
                    xorKey = 173;
                    break;
                case 177:
                    xorKey = 5;
                    break;
                case 178:
                    xorKey = 198;
                    break;
                case 179:
                    xorKey = 31;
                    break;
                case 180:
                    xorKey = 85;
                    break;
                case 181:
                    xorKey = 121;
                    break;
                case 182:
                    xorKey = 188;
                    break;
                case 183:
                    xorKey = 28;
                    break;
                case 184:
                    xorKey = 226;
                    break;
                case 185:
                    xorKey = 201;
                    break;
                case 186:
                    xorKey = 56;
                    break;
                case 187:
                    xorKey = 39;
                    break;
                case 188:
                    xorKey = 172;
                    break;
                case 189:
                    xorKey = 217;
                    break;
                case 190:
                    xorKey = 64;
                    break;
                case 191:
                    xorKey = 7;
                    break;
                case 192:
                    xorKey = 57;
                    break;
                case 193:
                    xorKey = 142;
                    break;
                case 194:
                    xorKey = 213;
                    break;
                case 195:
                    xorKey = 47;
                    break;
                case 196:
                    xorKey = 216;
                    break;
                case 197:
                    xorKey = 76;
                    break;
                case 198:
                    xorKey = 62;
                    break;
                case 199:
                    xorKey = 46;
                    break;
                case 200:
                    xorKey = 41;
                    break;
                case 201:
                    xorKey = 113;
                    break;
                case 202:
                    xorKey = 130;
                    break;
                case 203:
                    xorKey = 151;
                    break;
                case 204:
                    xorKey = 30;
                    break;
                case 205:
                    xorKey = 251;
                    break;
                case 206:
                    xorKey = 26;
                    break;
                case 207:
                    xorKey = 6;
                    break;
                case 208:
                    xorKey = 146;
                    break;
                case 209:
                    xorKey = 55;
                    break;
                case 210:
                    xorKey = 165;
                    break;
                case 211:
                    xorKey = 111;
                    break;
                case 212:
                    xorKey = 25;
                    break;
                case 213:
                    xorKey = 32;
                    break;
                case 214:
                    xorKey = 53;
                    break;
                case 215:
                    xorKey = 222;
                    break;
                case 216:
                    xorKey = 21;
                    break;
                case 217:
                    xorKey = 18;
                    break;
                case 218:
                    xorKey = 183;
                    break;
                case 219:
                    xorKey = 106;
                    break;
                case 220:
                    xorKey = 171;
                    break;
                case 221:
                    xorKey = 157;
                    break;
                case 222:
                    xorKey = 90;
                    break;
                case 223:
                    xorKey = 254;
                    break;
                case 224:
                    xorKey = 207;
                    break;
                case 225:
                    xorKey = 208;
                    break;
                case 226:
                    xorKey = 204;
                    break;
                case 227:
                    xorKey = 27;
                    break;
                case 228:
                    xorKey = 91;
                    break;
                case 229:
                    xorKey = 101;
                    break;
                case 230:
                    xorKey = 73;
                    break;
                case 231:
                    xorKey = 49;
                    break;
                case 232:
                    xorKey = 197;
                    break;
                case 233:
                    xorKey = 164;
                    break;
                case 234:
                    xorKey = 155;
                    break;
                case 235:
                    xorKey = 161;
                    break;
                case 236:
                    xorKey = 96;
                    break;
                case 237:
                    xorKey = 233;
                    break;
                case 238:
                    xorKey = 103;
                    break;
                case 239:
                    xorKey = 170;
                    break;
                case 240:
                    xorKey = 144;
                    break;
                case 241:
                    xorKey = 86;
                    break;
                case 242:
                    xorKey = 10;
                    break;
                case 243:
                    xorKey = 153;
                    break;
                case 244:
                    xorKey = 50;
                    break;
                case 245:
                    xorKey = 237;
                    break;
                case 246:
                    xorKey = 2;
                    break;
                case 247:
                    xorKey = 190;
                    break;
                case 248:
                    xorKey = 241;
                    break;
                case 249:
                    xorKey = 43;
                    break;
                case 250:
                    xorKey = 9;
                    break;
                case 251:
                    xorKey = 125;
                    break;
                case 252:
                    xorKey = 186;
                    break;
                case 253:
                    xorKey = 75;
                    break;
                case 254:
                    xorKey = 78;
                    break;
                default:
                    xorKey = 19;
                    break;
            }

            int s0 = (salt & 0xff) - xorKey;
            if (s0 < 0) {
                s0 += 256;
            }
            int s1 = (salt & 0xffff) >>> 8;
            s1 -= xorKey;
            if (s1 < 0) {
                s1 += 256;
            }

            for (int index = 0; index < array.length; ++index) {
                if (index % 2 == 0) {
                    array[index] ^= s0;
                    s0 = ((s0 >>> 3 | s0 << 5) ^ array[index]) & 255;
                } else {
                    array[index] ^= s1;
                    s1 = ((s1 >>> 3 | s1 << 5) ^ array[index]) & 255;
                }
            }

            decryptedStrings[i] = new String(array).intern();
        }

        return decryptedStrings[i];
    }
}
