// Stand-in for the Paper API, written for this project: Paper is not served here.
package org.bukkit.event.block;

/**
 * Paper also has LEFT_CLICK_AIR, LEFT_CLICK_BLOCK and PHYSICAL.
 */
public enum Action { RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK }
