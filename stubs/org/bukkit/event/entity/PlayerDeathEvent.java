// Stand-in for the Paper API, written for this project: Paper is not served here.
package org.bukkit.event.entity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent {
    private final Player player;
    private final List<ItemStack> drops;
    private final Component deathMessage;
    private boolean cancelled;

    public PlayerDeathEvent(Player player, List<ItemStack> drops, Component deathMessage) {
        this.player = player;
        this.drops = drops;
        this.deathMessage = deathMessage;
    }

    public Player getEntity() {
        return player;
    }

    public Component deathMessage() {
        return deathMessage;
    }

    public List<ItemStack> getDrops() {
        return drops;
    }

    /** No console line sets the keepInventory rule, so it is off. */
    public boolean getKeepInventory() {
        // Paper also has setKeepInventory; this stub gives no way to turn it on.
        return false;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
