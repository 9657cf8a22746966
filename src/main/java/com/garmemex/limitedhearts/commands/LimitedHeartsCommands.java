/*
 * Sends one help message that lists the player command for everyone. Under a single Admin Commands
 * heading it adds each admin command whose permission the sender holds.
 */
package com.garmemex.limitedhearts.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

public class LimitedHeartsCommands implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {
        List<String> messages = new ArrayList<>();
        messages.add(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Player Commands" + ChatColor.RESET);
        messages.add("/giveheart - Give a heart to another player");

        // Makes the heading appear once, just before the first admin command the sender may use,
        // whichever permission that is; for example, a sender holding only limitedhearts.reset
        // sees a blank line, the heading and then the reset line.
        boolean addedAdminTitle = false;

        if (sender.hasPermission("limitedhearts.add")) {
            messages.add(" ");
            messages.add(ChatColor.RED + "" + ChatColor.BOLD + "Admin Commands" + ChatColor.RESET);
            addedAdminTitle = true;

            messages.add("/addheart - Adds a heart to a player");
        }
        if (sender.hasPermission("limitedhearts.remove")) {
            if (!addedAdminTitle) {
                messages.add(" ");
                messages.add(ChatColor.RED + "" + ChatColor.BOLD + "Admin Commands" + ChatColor.RESET);
                addedAdminTitle = true;
            }

            messages.add("/removeheart - Removes a heart from a player");
        }
        if (sender.hasPermission("limitedhearts.reset")) {
            if (!addedAdminTitle) {
                messages.add(" ");
                messages.add(ChatColor.RED + "" + ChatColor.BOLD + "Admin Commands" + ChatColor.RESET);
                addedAdminTitle = true;
            }

            messages.add("/resethearts - Resets a players hearts");
        }
        // This is the last block, so the flag is not updated here; no later block reads it.
        if (sender.hasPermission("limitedhearts.reload")) {
            if (!addedAdminTitle) {
                messages.add(" ");
                messages.add(ChatColor.RED + "" + ChatColor.BOLD + "Admin Commands" + ChatColor.RESET);
            }

            messages.add("/reloadhearts - Reloads the config file");
        }

        // The lines are joined with newlines and sent as a single message.
        sender.sendMessage(String.join("\n", messages));
        return true;
    }
}
