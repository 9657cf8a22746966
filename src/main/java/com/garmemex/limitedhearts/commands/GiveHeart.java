/*
 * Moves one heart (2 max health points) from the online sender to another online player named
 * exactly by the argument, when the givingHearts option allows it. Checks run in this order: the
 * sender is online, a receiver is named and online, the receiver is not the sender, the receiver
 * is alive unless giveDead is set, the sender has more than 2 points and the receiver has not
 * reached 20. Both players' stored values and max health attributes are updated and saved, and
 * both hear a chime. With permDeath on, a spectator receiver is revived.
 */
package com.garmemex.limitedhearts.commands;

import com.garmemex.limitedhearts.LimitedHearts;
import com.garmemex.limitedhearts.player.LHPlayer;
import com.garmemex.limitedhearts.player.PlayerManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class GiveHeart implements CommandExecutor {

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {

        if (!LimitedHearts.getConfigFile().getBoolean("givingHearts")) {
            sender.sendMessage(ChatColor.RED + "Giving hearts has been disabled on this server");
            return true;
        }

        PlayerManager playerManager = LimitedHearts.getPlayerManager();

        // Only an online player has hearts to give.
        Player playerSender = Bukkit.getPlayerExact(sender.getName());
        if (playerSender == null) {
            sender.sendMessage(ChatColor.RED + "Player could not be found");
            return true;
        }
        // Fetched before the argument checks; the value is only used once every check below has
        // passed.
        LHPlayer lhPlayerSender = playerManager.getPlayer(playerSender);

        if (args.length < 1) {
            sender.sendMessage(ChatColor.RED + "You need to include a player to receive the heart");
            return true;
        }

        Player playerReceiver = Bukkit.getPlayerExact(args[0]);

        if (playerReceiver == null) {
            sender.sendMessage(ChatColor.RED + "Player could not be found");
            return true;
        }

        LHPlayer lhPlayerReceiver = playerManager.getPlayer(playerReceiver);

        // Compared by name rather than by entity.
        if (playerReceiver.getName().equals(playerSender.getName())) {
            sender.sendMessage(ChatColor.YELLOW + "You can't send hearts to yourself");
            return true;
        }

        // A receiver at 0 points counts as dead.
        if (!LimitedHearts.getConfigFile().getBoolean("giveDead") && lhPlayerReceiver.getMaxHealth() == 0) {
            sender.sendMessage(ChatColor.YELLOW + "You can't send hearts to dead people");
            return true;
        }

        // Keeps the sender at 2 points (one heart) or more; a sender at 0 is also refused here.
        if (lhPlayerSender.getMaxHealth() <= 2) {
            sender.sendMessage(ChatColor.YELLOW + "You don't have any spare hearts to send");
            return true;
        }

        if (lhPlayerReceiver.getMaxHealth() == 20) {
            sender.sendMessage(ChatColor.YELLOW + playerReceiver.getName() + " already has 10 hearts");
            return true;
        }

        // Example: a sender at 8 and a receiver at 12 become 6 and 14.
        lhPlayerSender.setHealth(lhPlayerSender.getMaxHealth() - 2);
        lhPlayerReceiver.setHealth(lhPlayerReceiver.getMaxHealth() + 2);

        playerSender.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(lhPlayerSender.getMaxHealth());
        playerReceiver.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(lhPlayerReceiver.getMaxHealth());

        lhPlayerSender.save();
        lhPlayerReceiver.save();

        playerSender.sendMessage(ChatColor.GREEN + "Heart given to " + playerReceiver.getName());
        playerReceiver.sendMessage(ChatColor.GREEN + "Heart received from " + playerSender.getName());

        playerReceiver.playSound(playerReceiver.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 1, 0.5f);
        playerSender.playSound(playerSender.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 1, 0.5f);

        // Only the receiver gained a heart, so only the receiver is checked for a revive.
        if (LimitedHearts.getConfigFile().getBoolean("permDeath")) {
            permDeathRespawn(playerReceiver);
        }

        return true;
    }

    /**
     * Same revive as in the add command: only spectators are moved, to the bed spawn if one is
     * set, else the world spawn, and then set to survival.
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
