package com.garmemex.limitedhearts.events;

import com.garmemex.limitedhearts.LimitedHearts;
import com.garmemex.limitedhearts.player.LHPlayer;
import com.garmemex.limitedhearts.player.PlayerManager;

import org.bukkit.GameMode;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Restores a player's stored max health and deaths on join, and returns perm-dead spectators to
 * survival.
 */
public class onPlayerJoin implements Listener {
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {

        PlayerManager playerManager = LimitedHearts.getPlayerManager();
        Player player = e.getPlayer();
        LHPlayer lhPlayer = playerManager.getPlayer(player);
        // Row 0 is the name, 1 the max health and 2 the deaths; the stored values are used only
        // when the name matches.
        String[] databasePlayer = LimitedHearts.getDatabase().getValues(String.valueOf(player.getUniqueId()));
        // if the uuid stored in the database has the same name in the database as what the joining person has
        if (databasePlayer[0].equals(player.getName()) && lhPlayer == null) {
            // addPlayer returns the existing entry if the UUID is already tracked, so the second
            // addPlayer below cannot overwrite this one.
            playerManager.addPlayer(player.getUniqueId(), player.getName(), Double.parseDouble(databasePlayer[1]), parseDeaths(databasePlayer[2]));
            player.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(Double.parseDouble(databasePlayer[1]));
        }
        // lhPlayer still holds the lookup from before the database branch, so this runs even after
        // the database entry was added.
        if (lhPlayer == null) {
            playerManager.addPlayer(player.getUniqueId(), player.getName(), player.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue(), 0);
        } else {
            // A player already in the manager gets the attribute from the in-memory value, not the
            // database.
            player.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(lhPlayer.getMaxHealth());
        }

        if (LimitedHearts.getConfigFile().getBoolean("permDeath")) {
            permDeathRespawn(player);
        }
    }

    // deaths column; null (counted as 0) when it is missing or not a number
    private static Integer parseDeaths(String value) {
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /**
     * Only spectators are moved; with permDeath on, a spectator on join is taken as a perm-dead
     * player.
     */
    private void permDeathRespawn(Player player) {
        if (player.getGameMode() != GameMode.SPECTATOR) { return; }

        // Bed spawn is preferred; without one, the spawn of the world the player is in is used.
        if (player.getBedSpawnLocation() != null) {
            // teleport the player to their bed on rejoin.
            player.teleport(player.getBedSpawnLocation());
        } else {
            // teleport the player to the world spawn on rejoin.
            player.teleport(player.getWorld().getSpawnLocation());
        }
        // join the player in survival
        player.setGameMode(GameMode.SURVIVAL);
    }
}
