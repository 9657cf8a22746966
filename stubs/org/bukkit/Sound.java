// Stand-in for the Paper API, written for this project: Paper is not served here.
package org.bukkit;

public enum Sound { BLOCK_NOTE_BLOCK_CHIME, ENTITY_PLAYER_LEVELUP }
