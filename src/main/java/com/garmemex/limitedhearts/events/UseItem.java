package com.garmemex.limitedhearts.events;

import com.garmemex.limitedhearts.LimitedHearts;
import com.garmemex.limitedhearts.player.LHPlayer;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Right-clicking with a totem of undying trades it for one heart (2 health), as long as the player
 * is below 20 max health.
 */
public class UseItem implements Listener {
    @EventHandler
    public void UseItem(PlayerInteractEvent e) {
        // The whole feature is off unless the "regainHearts" config key is true.
        if (!LimitedHearts.getConfigFile().getBoolean("regainHearts")) { return; }
        // if the item used was on the main hand and it is an interact of right click
        if (e.getHand() == EquipmentSlot.HAND && (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK)) {
            // if the item of the hand is not null and the item in the hand is a totem
            if (e.getItem() != null && e.getMaterial().equals(Material.TOTEM_OF_UNDYING)) {
                Player player = e.getPlayer();
                LHPlayer lhPlayer = LimitedHearts.getPlayerManager().getPlayer(player);

                // Players not tracked by the manager, or already at 20 max health (10 hearts),
                // keep their totem.
                if (lhPlayer == null || lhPlayer.getMaxHealth() == 20) { return; }

                // remove the totem from their hand
                player.getInventory().setItemInMainHand(new ItemStack(Material.AIR));
                // set the player's max hearts
                lhPlayer.setHealth(lhPlayer.getMaxHealth() + 2);
                // Feedback only; the heart has already been added to the stored max health above.
                player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1, 1);
                player.sendMessage(ChatColor.GREEN + "Regained heart");
                // spawn hearts
                player.spawnParticle(Particle.HEART, player.getLocation(), 10, 1, 1, 1);
                // update the attribute
                player.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(lhPlayer.getMaxHealth());
            }
        }
    }

}
