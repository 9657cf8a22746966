// Stand-in for the Paper API, written for this project: Paper is not served here.
package org.bukkit.command;

public class PluginCommand extends Command {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        // There is no permission test or usage line here, unlike Bukkit.
        return executor.onCommand(sender, this, label, args);
    }
}
