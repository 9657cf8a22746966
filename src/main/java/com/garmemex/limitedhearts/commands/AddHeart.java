/*
 * Handles the add-heart command. After a permission check it raises one target's stored max health
 * by 2 points (one heart) and saves it. When the target is online it also updates their max health
 * attribute and may bring them back from spectator mode. With no argument the target is the
 * sender. An argument that parses as a UUID is looked up as a player, who may be offline; any
 * other argument must be the exact name of an online player. Each path refuses a target at exactly
 * 20 points, reported as 10 hearts.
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

public class AddHeart implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {

        if (!sender.hasPermission("limitedhearts.add")) {
            TextComponent message = new TextComponent(ChatColor.RED + "You don't have permission to use this command");

            // The showPermission option only adds hover text naming the missing node; the refusal
            // is sent either way.
            if (LimitedHearts.getConfigFile().getBoolean("showPermission"))
                message.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(ChatColor.RED + "Permission: limitedhearts.add").create()));

            sender.spigot().sendMessage(message);
            return true;
        }

        PlayerManager playerManager = LimitedHearts.getPlayerManager();
        Player player = null;

        UUID offlineUUID = null;
        LHPlayer lhPlayer = null;

        // With no argument the target is the sender, so this path needs the sender to be an online
        // player.
        if (args.length < 1) {
            // Console and other non-player senders have no online player with their name, so they
            // get the not-found reply.
            player = Bukkit.getPlayerExact(sender.getName());
            if (player == null) {
                sender.sendMessage(ChatColor.RED + "Player could not be found");
                return true;
            }
            lhPlayer = playerManager.getPlayer(player);

            if (lhPlayer.getMaxHealth() == 20) {
                sender.sendMessage(ChatColor.YELLOW + player.getName() + " already has 10 hearts");
                return true;
            }

            // Example: 14 points (7 hearts) becomes 16 (8 hearts).
            lhPlayer.setHealth(lhPlayer.getMaxHealth() + 2);
            lhPlayer.save();
        }
        else {
            try {
                // An argument that is not a UUID leaves offlineUUID null, so the name lookup
                // branch below handles it.
                offlineUUID = UUID.fromString(args[0]);
            }
            catch (Exception ignored) {
                offlineUUID = null;
            }
        }

        // lhPlayer is still null only when an argument was given, so this branch and the next are
        // both skipped on the no-argument path.
        if (lhPlayer == null && offlineUUID != null) {
            OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(offlineUUID);
            lhPlayer = playerManager.getOfflinePlayer(offlinePlayer);

            if (lhPlayer.getMaxHealth() == 20) {
                sender.sendMessage(ChatColor.YELLOW + offlinePlayer.getName() + " already has 10 hearts");
                return true;
            }

            lhPlayer.setHealth(lhPlayer.getMaxHealth() + 2);
            lhPlayer.save();

            sender.sendMessage(ChatColor.GREEN + "Added heart to " + offlinePlayer.getName());


            // An offline target has no entity to update, so only the stored value changes.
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

            if (lhPlayer.getMaxHealth() == 20) {
                sender.sendMessage(ChatColor.YELLOW + player.getName() + " already has 10 hearts");
                return true;
            }

            lhPlayer.setHealth(lhPlayer.getMaxHealth() + 2);
            lhPlayer.save();

            sender.sendMessage(ChatColor.GREEN + "Added heart to " + player.getName());
        }

        // Every path that reaches here has an online player, whose live attribute is matched to
        // the saved value.
        player.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(lhPlayer.getMaxHealth());

        if (LimitedHearts.getConfigFile().getBoolean("permDeath")) {
            permDeathRespawn(player);
        }

        player.sendMessage(ChatColor.GREEN + "A heart was added to you");
        return true;
    }

    /**
     * Revives a player left in spectator mode: only spectators are moved, to their bed spawn if
     * one is set, else to their world's spawn, and then switched to survival.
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
