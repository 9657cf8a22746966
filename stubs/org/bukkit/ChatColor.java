// Stand-in for the Paper API, written for this project: Paper is not served here.
package org.bukkit;

public enum ChatColor {
    RED('c'), YELLOW('e'), GREEN('a'), DARK_AQUA('3'), BOLD('l'), RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
