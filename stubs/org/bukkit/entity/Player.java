// Stand-in for the Paper API, written for this project: Paper is not served here.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender, OfflinePlayer {
    private final Server server;
    private final String name;
    private final UUID uuid;
    private final AttributeInstance maxHealth = new AttributeInstance(20);
    private final PlayerInventory inventory = new PlayerInventory();
    private GameMode gameMode = GameMode.SURVIVAL;
    private Location location;
    private boolean op;

    public Player(Server server, String name, UUID uuid, Location location) {
        this.server = server;
        this.name = name;
        this.uuid = uuid;
        this.location = location;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isOnline() {
        return Bukkit.getOnlinePlayers().contains(this);
    }

    @Override
    public Player getPlayer() {
        return isOnline() ? this : null;
    }

    @Override
    public void sendMessage(String message) {
        server.tell("to " + name, message);
    }

    /** plugin.yml gives every limitedhearts permission to operators only. */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** Only the max health attribute exists here. */
    public AttributeInstance getAttribute(Attribute attribute) {
        return maxHealth;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    /** No console line sets a bed, so there is none. */
    public Location getBedSpawnLocation() {
        return null;
    }

    public void teleport(Location location) {
        this.location = location;
    }

    public World getWorld() {
        return location.world();
    }

    public Location getLocation() {
        return location;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /**
     * Location, volume and pitch are ignored and the sound name is only printed, where Paper plays
     * the sound for this player at that location.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.tell("sound " + name, sound.name());
    }

    /**
     * Location and offsets are ignored and only the count and name are printed, where Paper spawns
     * the particles around that location for this player.
     */
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ) {
        server.tell("particles " + name, count + " " + particle.name());
    }
}
