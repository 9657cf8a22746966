// Stand-in for the Paper API, written for this project: Paper is not served here.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;

public final class Bukkit {
    /**
     * Each new Server replaces this; Bukkit's own setServer refuses a second one.
     */
    static Server server;

    private Bukkit() {
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static Player getPlayerExact(String name) {
        return server.getPlayerExact(name);
    }

    public static OfflinePlayer getOfflinePlayer(UUID uuid) {
        return server.getOfflinePlayer(uuid);
    }

    public static void broadcast(Component message) {
        server.broadcast(message);
    }

    public static Logger getLogger() {
        return Logger.getLogger("Minecraft");
    }
}
