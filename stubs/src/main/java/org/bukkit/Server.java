// Stand-in for a Minecraft server, which no registry here serves.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.Consumer;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Registered> commands = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final File folder;
	private final Consumer<String> out;
	private final CommandSender console;

	private record Registered(JavaPlugin plugin, Command command) {
	}

	// A sender with null permissions holds every permission.
	private class Sender implements CommandSender {
		private final String name;
		private final List<String> permissions;

		Sender(String name, List<String> permissions) {
			this.name = name;
			this.permissions = permissions;
		}

		public String getName() {
			return name;
		}

		public boolean hasPermission(String permission) {
			return permissions == null || permissions.contains(permission);
		}

		public void sendMessage(String message) {
			out.accept("[" + name + "] " + message);
		}
	}

	private class OnlinePlayer extends Sender implements Player {
		OnlinePlayer(String name, List<String> permissions) {
			super(name, permissions);
		}

		public void sendTitle(String title, String subtitle) {
			out.accept("[" + getName() + " title] " + title + " | " + subtitle);
		}
	}

	// Loads each plug-in jar or class folder named, in a class loader of its own; out takes each line printed.
	public Server(File folder, Consumer<String> out, String... plugins) throws Exception {
		this.folder = folder;
		this.out = out;
		console = new Sender("CONSOLE", null);
		Bukkit.server = this;
		for (String plugin : plugins) {
			load(new File(plugin));
		}
	}

	public static void main(String[] args) throws Exception {
		new Server(new File("."), new PrintStream(System.out, true, StandardCharsets.UTF_8)::println, args).run(new Scanner(System.in, StandardCharsets.UTF_8));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@SuppressWarnings("unchecked")
	private void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		plugin.init(new File(folder, "plugins/" + description.get("name") + "/config.yml"), loader.findResource("config.yml"));
		((Map<String, Object>) description.getOrDefault("commands", Map.of())).forEach((name, properties) -> {
			Registered registered = new Registered(plugin, new Command(name));
			commands.put(name, registered);
			if (properties instanceof Map<?, ?> map && map.get("aliases") instanceof List<?> aliases) {
				aliases.forEach(alias -> commands.put(alias.toString(), registered));
			}
		});
		plugin.onEnable();
	}

	// Lines: "join NAME [PERMISSION...]", "NAME /COMMAND [ARGS...]" for a joined player, or a console command.
	public void run(Scanner in) throws ReflectiveOperationException {
		while (in.hasNextLine()) {
			String[] words = in.nextLine().trim().split(" +");
			if (words[0].equals("join") && words.length > 1) {
				Player player = new OnlinePlayer(words[1], Arrays.asList(words).subList(2, words.length));
				players.put(words[1], player);
				PlayerJoinEvent event = new PlayerJoinEvent(player, words[1] + " joined the game");
				pluginManager.callEvent(event);
				// Printed once here, while Bukkit broadcasts the join message to every online
				// player.
				if (event.getJoinMessage() != null) {
					out.accept(event.getJoinMessage());
				}
			} else if (words.length > 1 && words[1].startsWith("/") && players.containsKey(words[0])) {
				command(players.get(words[0]), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
			} else {
				command(console, words[0], Arrays.copyOfRange(words, 1, words.length));
			}
		}
	}

	private void command(CommandSender sender, String label, String[] args) {
		Registered registered = commands.get(label);
		if (registered == null) {
			sender.sendMessage("Unknown command.");
		} else {
			// The boolean result is dropped here; in Bukkit a false result sends the command's
			// usage text to the sender.
			registered.plugin().onCommand(sender, registered.command(), label, args);
		}
	}
}
