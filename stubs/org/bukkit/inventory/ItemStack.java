// Stand-in for the Paper API, written for this project: Paper is not served here.
package org.bukkit.inventory;

import org.bukkit.Material;

public record ItemStack(Material getType) {
}
