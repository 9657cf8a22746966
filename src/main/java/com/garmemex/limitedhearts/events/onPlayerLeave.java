/*
 * On quit, writes the player's cached max health and deaths to the database, then drops them from
 * the manager's map.
 */
package com.garmemex.limitedhearts.events;

import com.garmemex.limitedhearts.LimitedHearts;
import com.garmemex.limitedhearts.player.PlayerManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class onPlayerLeave implements Listener {
    /*
     * Ensures that the values have been saved after the player has left.
     */
    @EventHandler
    public void onPlayerLeave(PlayerQuitEvent e) {
        PlayerManager playerManager = LimitedHearts.getPlayerManager();
        Player player = e.getPlayer();
        // Save must precede removal, since afterwards getPlayer finds nothing; join must have
        // added the entry.
        playerManager.getPlayer(player).save();
        playerManager.removePlayer(player.getUniqueId());
    }
}
