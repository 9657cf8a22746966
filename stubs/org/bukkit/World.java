// Stand-in for the Paper API, written for this project: Paper is not served here.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World {
    private final Server server;
    private final Location spawn = new Location(this, 0, 64, 0);

    World(Server server) {
        this.server = server;
    }

    public Location getSpawnLocation() {
        return spawn;
    }

    public void dropItemNaturally(Location location, ItemStack item) {
        // Only prints here; no item entity is spawned.
        server.tell("world", item.getType() + " dropped at " + location.x() + " " + location.y() + " " + location.z());
    }
}
