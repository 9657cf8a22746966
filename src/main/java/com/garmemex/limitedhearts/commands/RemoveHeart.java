/*
 * Takes one heart (2 max health points) from an online player. The target is the sender when no
 * argument is given, otherwise the online player with that exact name. Targets at 2 points or
 * fewer are refused. The stored value and the live max health attribute are both updated, and then
 * the stored value is saved.
 */
package com.garmemex.limitedhearts.commands;

import com.garmemex.limitedhearts.LimitedHearts;
import com.garmemex.limitedhearts.player.LHPlayer;
import com.garmemex.limitedhearts.player.PlayerManager;

import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class RemoveHeart implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {
        if (!sender.hasPermission("limitedhearts.remove")) {
            TextComponent message = new TextComponent(ChatColor.RED + "You don't have permission to use this command");
            if (LimitedHearts.getConfigFile().getBoolean("showPermission"))
                message.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(ChatColor.RED + "Permission: limitedhearts.remove").create()));

            sender.spigot().sendMessage(message);
            return true;
        }

        PlayerManager playerManager = LimitedHearts.getPlayerManager();
        // With no argument the sender is the target, which needs the sender to be an online
        // player.
        Player player;

        // With no argument the sender targets themselves, which needs the sender to be an online
        // player.
        if (args.length < 1) { // Player.
            player = Bukkit.getPlayerExact(sender.getName());
        }
        else {
            player = Bukkit.getPlayerExact(args[0]);
        }
        if (player == null) {
            sender.sendMessage(ChatColor.RED + "Player could not be found");
            return true;
        }

        LHPlayer lhPlayer = playerManager.getPlayer(player);

        // The floor is one heart; a target at 0 points is refused here too.
        if (lhPlayer.getMaxHealth() <= 2) {
            sender.sendMessage(ChatColor.YELLOW + player.getName() + " already has 1 heart");
            return true;
        }

        // Example: 8 points (4 hearts) becomes 6 (3 hearts).
        lhPlayer.setHealth(lhPlayer.getMaxHealth() - 2);

        player.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(lhPlayer.getMaxHealth());

        lhPlayer.save();

        // A sender who removes their own heart gets only the message below, not a second
        // confirmation.
        if (!sender.getName().equals(player.getName()))
            sender.sendMessage(ChatColor.GREEN + "Removed heart from " + player.getName());

        player.sendMessage(ChatColor.RED + "A heart was removed from you");
        return true;
    }

}
