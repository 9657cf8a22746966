// Stand-in for the Paper API, written for this project: Paper is not served here.
package org.bukkit.command;

import net.md_5.bungee.api.chat.BaseComponent;

public interface CommandSender {
    String getName();

    void sendMessage(String message);

    boolean hasPermission(String permission);

    /** A component reaches the sender as its plain text, with its hover text after it. */
    default Spigot spigot() {
        return component -> sendMessage(component.toPlainText() + (component.getHoverEvent() == null ? ""
                : " (hover: " + BaseComponent.toPlainText(component.getHoverEvent().getValue()) + ")"));
    }

    interface Spigot {
        void sendMessage(BaseComponent component);
    }
}
