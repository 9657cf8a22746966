/*
 * Caches LHPlayer objects in a concurrent map keyed by UUID. Entries are created through
 * addPlayer, which reuses a cached one or builds a new one (inserting its database row) and
 * registers it; getOfflinePlayer feeds stored database values into that same path.
 */
package com.garmemex.limitedhearts.player;

import com.garmemex.limitedhearts.LimitedHearts;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class PlayerManager {

    private final ConcurrentHashMap<UUID, LHPlayer> lhPlayers = new ConcurrentHashMap<>();

    public void register(LHPlayer lhPlayer) {
        lhPlayers.put(lhPlayer.getUuid(), lhPlayer);
    }

    public LHPlayer addPlayer(UUID uuid, String name, Double health, Integer deaths) {
        // An existing entry wins: the name, health and deaths passed in are then ignored.
        LHPlayer lhPlayer = lhPlayers.get(uuid);

        if (lhPlayer == null) {
            lhPlayer = new LHPlayer(uuid, name, health, deaths);
            register(lhPlayer);
        }
        return lhPlayer;
    }

    public LHPlayer getPlayer(Player player) {
        return lhPlayers.get(player.getUniqueId());
    }

    public LHPlayer getOfflinePlayer(OfflinePlayer player) {
        String[] databasePlayer = LimitedHearts.getDatabase().getValues(String.valueOf(player.getUniqueId()));
        return addPlayer(player.getUniqueId(), player.getName(), Double.valueOf(databasePlayer[1]), parseDeaths(databasePlayer[2]));
    }

    // deaths column; null (counted as 0) when it is missing or not a number
    private static Integer parseDeaths(String value) {
        // E.g. "3" gives 3, while null or "abc" throws NumberFormatException and yields null.
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    public void removePlayer(UUID uuid) {
        lhPlayers.remove(uuid);
    }

    public void removePlayer(String uuid) {
        lhPlayers.remove(UUID.fromString(uuid));
    }

    /**
     * Returns the live map itself, so changes by callers alter the cache.
     */
    public ConcurrentHashMap<UUID, LHPlayer> getAllPlayers() {
        return lhPlayers;
    }
}
