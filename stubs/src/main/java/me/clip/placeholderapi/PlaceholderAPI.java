// Stand-in for PlaceholderAPI: keeps the registered expansions and resolves %identifier_params%.
package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;

public final class PlaceholderAPI {
    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");
    private static final Map<String, PlaceholderExpansion> HOOKS = new HashMap<>();

    private PlaceholderAPI() {
    }

    public static boolean registerPlaceholderHook(String identifier, PlaceholderExpansion expansion) {
        return HOOKS.putIfAbsent(identifier.toLowerCase(), expansion) == null;
    }

    public static void unregisterAll() {
        HOOKS.clear();
    }

    public static Set<String> getRegisteredIdentifiers() {
        return new TreeSet<>(HOOKS.keySet());
    }

    // A placeholder whose expansion is missing or answers null stays as it is.
    public static String setPlaceholders(OfflinePlayer player, String text) {
        Matcher m = PLACEHOLDER.matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            PlaceholderExpansion expansion = HOOKS.get(m.group(1).toLowerCase());
            String value = expansion == null ? null : expansion.onRequest(player, m.group(2));
            m.appendReplacement(out, Matcher.quoteReplacement(value == null ? m.group() : value));
        }
        return m.appendTail(out).toString();
    }
}
