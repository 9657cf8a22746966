// Stand-in for the Paper API, written for this project: Paper is not served here.
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public record PlayerInteractEvent(Player getPlayer, EquipmentSlot getHand, Action getAction, ItemStack getItem) {
    public Material getMaterial() {
        return getItem == null ? Material.AIR : getItem.getType();
    }
}
