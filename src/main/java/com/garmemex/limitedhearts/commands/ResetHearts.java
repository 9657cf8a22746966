/*
 * Sets a target's stored max health back to 20 points (10 hearts) and saves it, whatever it was
 * before, for senders who hold limitedhearts.reset. Targets are chosen as in the add command: the
 * sender when no argument is given, a player found by UUID who may be offline, or else an online
 * player with that exact name. Online targets also get their max health attribute updated and,
 * with permDeath on, are revived from spectator mode.
 */
package com.garmemex.limitedhearts.commands;

import com.garmemex.limitedhearts.LimitedHearts;
import com.garmemex.limitedhearts.player.LHPlayer;
import com.garmemex.limitedhearts.player.PlayerManager;

import java.util.UUID;

import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class ResetHearts implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {

        if (!sender.hasPermission("limitedhearts.reset")) {
            TextComponent message = new TextComponent(ChatColor.RED + "You don't have permission to use this command");
            if (LimitedHearts.getConfigFile().getBoolean("showPermission"))
                message.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(ChatColor.RED + "Permission: limitedhearts.reset").create()));

            sender.spigot().sendMessage(message);
            return true;
        }

        PlayerManager playerManager = LimitedHearts.getPlayerManager();
        Player player = null;

        UUID offlineUUID = null;
        LHPlayer lhPlayer = null;

        // With no argument the sender is reset, which needs the sender to be an online player.
        if (args.length < 1) {
            player = Bukkit.getPlayerExact(sender.getName());
            if (player == null) {
                sender.sendMessage(ChatColor.RED + "Player could not be found");
                return true;
            }
            lhPlayer = playerManager.getPlayer(player);

            // Unlike adding a heart, no cap check is needed because the value is set outright.
            lhPlayer.setHealth(20.0);
            lhPlayer.save();
        }
        else {
            try {
                // A non-UUID argument leaves offlineUUID null and falls through to the name
                // lookup.
                offlineUUID = UUID.fromString(args[0]);
            }
            catch (Exception ignored) {
                offlineUUID = null;
            }
        }

        // lhPlayer is null here only when an argument was given; the no-argument path skips both
        // branches.
        if (lhPlayer == null && offlineUUID != null) {
            OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(offlineUUID);
            lhPlayer = playerManager.getOfflinePlayer(offlinePlayer);

            lhPlayer.setHealth(20.0);
            lhPlayer.save();

            sender.sendMessage(ChatColor.GREEN + "Reset " + offlinePlayer.getName() + "'s hearts");

            // An offline player is updated in storage only; the attribute change and messages
            // below need an online entity.
            if (!offlinePlayer.isOnline()) return true;

            player = offlinePlayer.getPlayer();
        }
        else if (lhPlayer == null) {
            player = Bukkit.getPlayerExact(args[0]);

            if (player == null) {
                sender.sendMessage(ChatColor.RED + "Player could not be found");
                return true;
            }

            lhPlayer = playerManager.getPlayer(player);

            lhPlayer.setHealth(20.0);
            lhPlayer.save();

            sender.sendMessage(ChatColor.GREEN + "Reset " + player.getName() + "'s hearts");
        }

        // Every path reaching this line has a non-null online player.
        player.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(lhPlayer.getMaxHealth());

        if (LimitedHearts.getConfigFile().getBoolean("permDeath")) {
            permDeathRespawn(player);
        }

        player.sendMessage(ChatColor.GREEN + "Your hearts were reset");
        return true;
    }

    /**
     * Moves a spectator to their bed spawn, or to the world spawn if none is set, then switches
     * them to survival; players in other game modes are left alone.
     */
    private void permDeathRespawn(Player player) {
        if (player.getGameMode() != GameMode.SPECTATOR) return;

        if (player.getBedSpawnLocation() != null) {
            player.teleport(player.getBedSpawnLocation());
        }
        else {
            player.teleport(player.getWorld().getSpawnLocation());
        }

        player.setGameMode(GameMode.SURVIVAL);
    }
}
