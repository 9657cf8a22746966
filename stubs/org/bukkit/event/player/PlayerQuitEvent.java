// Stand-in for the Paper API, written for this project: Paper is not served here.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public record PlayerQuitEvent(Player getPlayer) {
}
