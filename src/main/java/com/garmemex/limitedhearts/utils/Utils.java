package com.garmemex.limitedhearts.utils;

import org.bukkit.Bukkit;

/**
 * Logging with the plugin's prefix; goes through Bukkit's logger, so it works while the plugin is
 * disabled too.
 */
public class Utils {

    public static String prefix() {
        return "[LimitedHearts]";
    }

    public static void info(String message) {
        Bukkit.getLogger().info(prefix() + " " + message);
    }

    /**
     * Each stack frame becomes its own severe line under the message, indented after the prefix.
     */
    public static void exception(StackTraceElement[] stackTrace, String message) {
        Bukkit.getLogger().severe(prefix() + " " + message);
        for (StackTraceElement element : stackTrace) {
            Bukkit.getLogger().severe(prefix() + "     at " + element);
        }
    }
}
