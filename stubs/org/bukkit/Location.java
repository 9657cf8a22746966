// Stand-in for the Paper API, written for this project: Paper is not served here.
package org.bukkit;

public record Location(World world, double x, double y, double z) {
}
