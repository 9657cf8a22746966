/*
 * Starts and stops the plugin and keeps its shared state in static fields, so the command
 * executors and listeners reach the player manager, database and config through static getters
 * instead of holding a plugin reference. onEnable builds the player manager and database first. It
 * then registers six command executors and four listeners. Last, it loads every player already
 * online into the player manager, taking max health from the database or from their current
 * attribute. onDisable closes the database, and reloadConfig keeps the cached config in step with
 * the file.
 */
package com.garmemex.limitedhearts;

import com.garmemex.limitedhearts.commands.AddHeart;
import com.garmemex.limitedhearts.commands.GiveHeart;
import com.garmemex.limitedhearts.commands.LimitedHeartsCommands;
import com.garmemex.limitedhearts.commands.ReloadHearts;
import com.garmemex.limitedhearts.commands.RemoveHeart;
import com.garmemex.limitedhearts.commands.ResetHearts;
import com.garmemex.limitedhearts.events.UseItem;
import com.garmemex.limitedhearts.events.onPlayerDeath;
import com.garmemex.limitedhearts.events.onPlayerJoin;
import com.garmemex.limitedhearts.events.onPlayerLeave;
import com.garmemex.limitedhearts.player.LHPlayer;
import com.garmemex.limitedhearts.player.PlayerManager;
import com.garmemex.limitedhearts.sql.Database;
import com.garmemex.limitedhearts.utils.Utils;

import java.sql.SQLException;

import org.bukkit.Bukkit;
import org.bukkit.attribute.Attribute;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class LimitedHearts extends JavaPlugin {

    /**
     * Set in onEnable and cleared in onDisable, so getInstance returns null once the plugin is
     * disabled.
     */
    private static LimitedHearts limitedHearts;
    private static PlayerManager playerManager;
    private static Database database;
    /**
     * Cached copy of getConfig(); the reloadConfig override below replaces it so readers of
     * getConfigFile see reloaded values.
     */
    private static FileConfiguration config;

    @Override
    public void onEnable() {
        limitedHearts = this;

        // Files
        saveDefaultConfig();
        playerManager = new PlayerManager();

        // Database
        database = new Database(getInstance());

        // Config
        config = this.getConfig();

        // Runs before any command or listener is registered and before the loop below reads stored
        // values through getValues.
        database.set();

        // Commands
        this.getCommand("giveheart").setExecutor(new GiveHeart());
        this.getCommand("addheart").setExecutor(new AddHeart());
        this.getCommand("removeheart").setExecutor(new RemoveHeart());
        this.getCommand("resethearts").setExecutor(new ResetHearts());
        this.getCommand("reloadhearts").setExecutor(new ReloadHearts());
        this.getCommand("limitedhearts").setExecutor(new LimitedHeartsCommands());

        // Events
        getServer().getPluginManager().registerEvents(new onPlayerJoin(), this);
        getServer().getPluginManager().registerEvents(new onPlayerLeave(), this);
        getServer().getPluginManager().registerEvents(new onPlayerDeath(), this);
        getServer().getPluginManager().registerEvents(new UseItem(), this);

        // Players already online when the plugin enables get no join event from the listener
        // registered above, so they are loaded here.
        for (Player player : Bukkit.getOnlinePlayers()) {
            LHPlayer lhPlayer = playerManager.getPlayer(player);
            // Index 0 is compared with the current player name, index 1 is parsed as a double max
            // health and index 2 as an integer.
            String[] databasePlayer = database.getValues(String.valueOf(player.getUniqueId()));

            // Player is in database and isn't loaded yet but needs to be.
            if (databasePlayer[0].equals(player.getName()) && lhPlayer == null) { // This is needed to make sure the name is the same as when they last logged in.
                playerManager.addPlayer(player.getUniqueId(), player.getName(), Double.parseDouble(databasePlayer[1]), Integer.valueOf(databasePlayer[2]));
                player.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(Double.parseDouble(databasePlayer[1]));
            }

            // Player isn't loaded yet and needs to be.
            if (lhPlayer == null) {
                playerManager.addPlayer(player.getUniqueId(), player.getName(), player.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue(), 0);
            }
            // Player is loaded but doesn't have the correct hp
            else {
                // Already loaded: the manager's stored max health overrides whatever the attribute
                // currently holds.
                player.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(lhPlayer.getMaxHealth());
            }
        }

        Utils.info("Limited Hearts loaded");
    }

    @Override
    public void onDisable() {
        getLogger().info("Limited Hearts disabled");
        // Set instance to null
        limitedHearts = null;

        // The static getDatabase still returns the field even though the instance was cleared just
        // above.
        try {
            getDatabase().close();
        } catch (SQLException e) {
            Utils.exception(e.getStackTrace(), e.getMessage());
        }
    }

    public static LimitedHearts getInstance() {
        return limitedHearts;
    }

    public static PlayerManager getPlayerManager() {
        return playerManager;
    }

    public static Database getDatabase() {
        return database;
    }

    public static FileConfiguration getConfigFile() {
        return config;
    }

    @Override
    public void reloadConfig() {
        super.reloadConfig();
        // Without this the static config would keep the values read when the plugin enabled.
        config = this.getConfig();
    }

}
