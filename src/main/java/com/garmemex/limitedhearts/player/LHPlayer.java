/*
 * Holds one player's max health and deaths in memory for a database row keyed by the UUID string;
 * the constructor inserts the row, and save later writes name, max health and deaths.
 */
package com.garmemex.limitedhearts.player;

import com.garmemex.limitedhearts.LimitedHearts;

import java.util.UUID;

public class LHPlayer {

    private final UUID uuid;
    private final String name;
    private Integer deaths;
    private Double maxHealth;

    public LHPlayer (UUID uuid, String name, Double maxHealth, Integer deaths) {
        this.uuid = uuid;
        this.name = name;
        this.maxHealth = maxHealth;
        // Null deaths, such as an unparsable stored value, start at 0 so addDeath can increment.
        if (deaths != null) {
            this.deaths = deaths;
        } else {
            this.deaths = 0;
        }
        insert();
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public Integer getDeaths() {
        return deaths;
    }

    public void addDeath() {
        this.deaths++;
        // Each death costs one heart: 20 max health becomes 18.
        this.maxHealth -= 2;
    }

    public Double getMaxHealth() {
        return maxHealth;
    }

    public void setHealth(Double maxHealth) {
        this.maxHealth = maxHealth;
    }

    public void insert() {
        LimitedHearts.getDatabase().insert(String.valueOf(uuid));
    }

    public void save() {
        LimitedHearts.getDatabase().setValues(String.valueOf(uuid), name, maxHealth, deaths);
    }
}
