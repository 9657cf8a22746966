// Stand-in for the Paper API, written for this project: Paper is not served here.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
    private ItemStack itemInMainHand = new ItemStack(Material.AIR);

    public ItemStack getItemInMainHand() {
        return itemInMainHand;
    }

    public void setItemInMainHand(ItemStack item) {
        this.itemInMainHand = item;
    }

    public void clear() {
        itemInMainHand = new ItemStack(Material.AIR);
    }
}
