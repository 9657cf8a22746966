package com.garmemex.limitedhearts.events;

import com.garmemex.limitedhearts.LimitedHearts;
import com.garmemex.limitedhearts.player.LHPlayer;
import com.garmemex.limitedhearts.player.PlayerManager;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Each death costs one heart (2 max health); at 2 max health the outcome depends on "permDeath".
 */
public class onPlayerDeath implements Listener {

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent e) {
        PlayerManager playerManager = LimitedHearts.getPlayerManager();
        Player player = e.getEntity();
        LHPlayer lhPlayer = playerManager.getPlayer(player);
        if (lhPlayer == null) {
            // An untracked player is registered with their current max health and 0 deaths before
            // the death is counted.
            lhPlayer = playerManager.addPlayer(player.getUniqueId(), player.getName(), player.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue(), 0);
        }


        // If the config key is true and the max heal lvl is 2, the death message is said.
        if (lhPlayer.getMaxHealth() == 2 && LimitedHearts.getConfigFile().getBoolean("permDeath")) {
            // Perm death: broadcast the message, drop items by hand and empty the inventory, which
            // the cancel would keep, and cancel the event so the player stays in place as a
            // spectator.
            Bukkit.broadcast(e.deathMessage());
            player.setGameMode(GameMode.SPECTATOR);
            for (ItemStack itemStack : e.getDrops()) {
                player.getWorld().dropItemNaturally(player.getLocation(), itemStack);
            }
            if (!e.getKeepInventory()) player.getInventory().clear();
            e.setCancelled(true);
            lhPlayer.addDeath();
        } else if (lhPlayer.getMaxHealth() == 2) {
            // Without perm death, 2 is added back after addDeath takes 2, so max health stays at 2
            // (one heart).
            lhPlayer.addDeath();
            lhPlayer.setHealth(lhPlayer.getMaxHealth() + 2);
        } else {
            lhPlayer.addDeath();
        }

        // The attribute is synced after every branch so it matches the stored value saved below.
        player.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(lhPlayer.getMaxHealth());
        lhPlayer.save();
    }
}
