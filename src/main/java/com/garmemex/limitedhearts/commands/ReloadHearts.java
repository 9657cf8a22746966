/*
 * Reloads the plugin config for senders who hold limitedhearts.reload. Anyone else gets a refusal,
 * which names the permission on hover when showPermission is on.
 */
package com.garmemex.limitedhearts.commands;

import com.garmemex.limitedhearts.LimitedHearts;
import com.garmemex.limitedhearts.utils.Utils;

import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

public class ReloadHearts implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, @NotNull Command command, @NotNull String label, String[] args) {

        if (!sender.hasPermission("limitedhearts.reload")) {
            TextComponent message = new TextComponent(ChatColor.RED + "You don't have permission to use this command");
            if (LimitedHearts.getConfigFile().getBoolean("showPermission"))
                message.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(ChatColor.RED + "Permission: limitedhearts.reload").create()));

            sender.spigot().sendMessage(message);
            return true;
        }

        // Goes through the plugin's reloadConfig override, which also refreshes the cached config
        // that every other class reads through getConfigFile.
        LimitedHearts.getInstance().reloadConfig();
        sender.sendMessage(ChatColor.GREEN + Utils.prefix() + " Config reloaded");
        return true;
    }
}
