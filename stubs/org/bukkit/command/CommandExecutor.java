// Stand-in for the Paper API, written for this project: Paper is not served here.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
