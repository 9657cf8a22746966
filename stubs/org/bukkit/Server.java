// Stand-in for the Paper server, written for this project: Paper is not served here. It loads the
// plug-in through plugin.yml and plays the host's part for the console lines that the README lists.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;

import org.bukkit.attribute.Attribute;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File folder;
    private final PrintStream out;
    private final World world = new World(this);
    // Every player seen since the start, kept as a server keeps their player data.
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final Set<Player> online = new LinkedHashSet<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public void sendMessage(String message) {
            tell("console", message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };
    private PluginManager pluginManager;
    private Map<String, PluginCommand> commands;
    private JavaPlugin plugin;

    /** Starts a server in the folder and enables the plug-in; what players and the console get goes to out. */
    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.server = this;
        load();
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        Server server = new Server(new File("."), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            server.console(line);
        }
        server.console("stop");
    }

    /** Runs one console line; an exception that it throws is printed, and the console goes on. */
    public void console(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            if (words[0].startsWith("/")) {
                command(console, words);
            } else if (words.length > 1 && words[1].startsWith("/")) {
                command(online(words[0]), Arrays.copyOfRange(words, 1, words.length));
            } else {
                switch (words[0]) {
                    case "join" -> join(words[1]);
                    case "quit" -> quit(online(words[1]));
                    case "op" -> online(words[1]).setOp(true);
                    case "die" -> die(online(words[1]));
                    case "totem" -> totem(online(words[1]));
                    case "list" -> players.values().forEach(player -> out.println(player.getName() + " " + player.getUniqueId()
                            + (player.isOnline() ? " online " : " offline ") + player.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue()
                            + " " + player.getGameMode()));
                    case "reload" -> {
                        plugin.onDisable();
                        load();
                    }
                    case "stop" -> plugin.onDisable();
                    case "" -> { }
                    default -> out.println("Unknown console line: " + line);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace(out);
        }
    }

    @SuppressWarnings("unchecked")
    private void load() {
        try (InputStream in = Server.class.getResourceAsStream("/plugin.yml")) {
            Map<String, Object> description = new Yaml().load(in);
            String name = (String) description.get("name");
            commands = new HashMap<>();
            ((Map<String, Object>) description.get("commands")).keySet().forEach(command -> commands.put(command, new PluginCommand()));
            pluginManager = new PluginManager();
            plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
            plugin.init(this, name, new File(folder, "plugins/" + name), commands);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("The plug-in could not be loaded", e);
        }
        plugin.onEnable();
    }

    private Player online(String name) {
        Player player = getPlayerExact(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private void command(CommandSender sender, String[] words) {
        String label = words[0].substring(1);
        PluginCommand command = commands.get(label.toLowerCase());
        if (command == null) {
            out.println("Unknown command");
        } else {
            command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /** A new player starts in survival at the world spawn; one seen before comes back as they left. */
    private void join(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        Player player = players.computeIfAbsent(uuid, id -> new Player(this, name, id, world.getSpawnLocation()));
        online.add(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    private void quit(Player player) {
        try {
            pluginManager.callEvent(new PlayerQuitEvent(player));
        } finally {
            online.remove(player);
        }
    }

    /** The item in the main hand drops; without a cancel the player respawns at the world spawn, as no bed is ever set. */
    private void die(Player player) {
        List<ItemStack> drops = new ArrayList<>();
        // Only the main-hand item drops here, where a server drops the whole inventory unless it
        // is kept.
        if (player.getInventory().getItemInMainHand().getType() != Material.AIR) drops.add(player.getInventory().getItemInMainHand());
        PlayerDeathEvent event = new PlayerDeathEvent(player, drops, Component.text(player.getName() + " died"));
        pluginManager.callEvent(event);
        if (event.isCancelled()) return;
        drops.forEach(drop -> world.dropItemNaturally(player.getLocation(), drop));
        player.getInventory().clear();
        // The player is moved to spawn at once, where a server waits for the client to respawn.
        player.teleport(world.getSpawnLocation());
    }

    private void totem(Player player) {
        ItemStack totem = new ItemStack(Material.TOTEM_OF_UNDYING);
        player.getInventory().setItemInMainHand(totem);
        pluginManager.callEvent(new PlayerInteractEvent(player, EquipmentSlot.HAND, Action.RIGHT_CLICK_AIR, totem));
    }

    /** Prints a message as "[to NAME] text", colour codes left out. */
    public void tell(String to, String message) {
        out.println("[" + to + "] " + message.replaceAll("\u00a7.", ""));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Collection<Player> getOnlinePlayers() {
        return online;
    }

    public Player getPlayerExact(String name) {
        return online.stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** A player never seen has no name, as on a server. */
    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        Player player = players.get(uuid);
        return player != null ? player : new Player(this, null, uuid, world.getSpawnLocation());
    }

    public void broadcast(Component message) {
        String text = message instanceof TextComponent textComponent ? textComponent.content() : message.toString();
        // Only online players get the text, and a TextComponent's children are left out; Paper's
        // broadcast also reaches the console and keeps the whole component.
        online.forEach(player -> player.sendMessage(text));
    }
}
