/*
 * Greets each joining player with a configured chat message and on-screen title when the "enable"
 * setting is true, and answers the /motd, /setmotd, /motdreload and /motdview commands. All four
 * read or write the shared plugin config keys "title", "subtitle" and "Message.Motd". Before
 * display, "&" becomes "§" and %player% becomes a name.
 */
package me.uriel0001.motd;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	@Override
	// Used when the server first starts.
	public void onEnable() {
		getConfig().options().copyDefaults(true);
		saveConfig();
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		// Registering the default makes getBoolean("enable") return true even when the file lacks
		// the key.
		getConfig().addDefault("enable", true);
		saveConfig();
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();

		// When disabled, the join proceeds untouched, keeping the server's normal join message.
		if (getConfig().getBoolean("enable") == true) {
			// First we define the title, subtitle and messageMotd characters used in the message
			String title = getConfig().getString("title").replaceAll("&", "§").replace("%player%", p.getName());
			String subtitle = getConfig().getString("subtitle").replaceAll("&", "§").replace("%player%", p.getName());
			String messageMotd = getConfig().getString("Message.Motd").replaceAll("&", "§").replace("%player%",
					p.getName());
			// The motd sits on the middle of five lines, each prefixed with a dark gray bar.
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', "§8⎥\n" + "§8⎥\n" + "§8⎥ " + messageMotd + "\n" + "§8⎥" + "\n"
					+ "§8⎥"));
			p.sendTitle(ChatColor.translateAlternateColorCodes('&', title), ChatColor.translateAlternateColorCodes('&', subtitle));
			// A null join message suppresses the join line broadcast to everyone.
			e.setJoinMessage(null);
		} else
			return;
		
	}

	@Override
	// Method used for the commands, the String commandLabel lets you show the
	// command itself
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Only a bare /motd is answered here; with arguments it matches none of the branches below
		// and reaches the final return.
		if (commandLabel.equalsIgnoreCase("motd")) {
			if (args.length == 0) {
				sender.sendMessage("§6==========[§eMotd§6]=========\n" + "§e Commands List:\n" + "  §b/motd\n"
						+ "  §b/motdview\n" + "  §b/setmotd\n" + "  §b/motdreload\n" + " §ePlugin made by: §bPLUGINDEV\n"
						+ "§6==========[§eMotd§6]=========");
				return true;
			}
		}

		// The console may also run these commands, so only cast when the sender is a player
		Player p = sender instanceof Player ? (Player) sender : null;
		if (cmd.getName().equalsIgnoreCase("setmotd")) {
			if (sender.hasPermission("motd.set") == false) {
				sender.sendMessage("§4§l>> §cYou do not have permission to execute this command!");
				return true;
			} else if (args.length == 0) {
				sender.sendMessage("§4§l>> §cYou must specify a message!");
				return true;
			} else {
				StringBuilder str = new StringBuilder();

				for (int i = 0; i < args.length; i++) {
					// Each word is followed by a space, so "Hi &aall" is stored as "Hi &aall "
					// with a trailing space.
					str.append(args[i] + " ");
				}

				String motd = str.toString();

				getConfig().set("Message.Motd", motd);
				saveConfig();

				// For the console, %player% is replaced by the console sender's name.
				String messageMotd = getConfig().getString("Message.Motd").replaceAll("&", "§").replace("%player%",
						sender.getName());

				sender.sendMessage("§a§l>> §bMotd has been set to: ");
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messageMotd));
				return true;
			}

		}

		else if (cmd.getName().equalsIgnoreCase("motdreload")) {

			if (sender.hasPermission("motd.reload") == false) {
				sender.sendMessage("§4§l>> §cYou do not have permission to execute this command!");
			} else {
				// Reloading reads the file from disk, dropping unsaved in-memory changes, before
				// writing it back.
				reloadConfig();
				saveConfig();
				sender.sendMessage("§a§l§oConfiguration reloaded!");
			}

			return true;
		}

		else if (cmd.getName().equalsIgnoreCase("motdview")) {
			// The console gets no reply, since p is null and titles need a player.
			if (!(sender instanceof Player)) {
				return true;
			}

			String title = getConfig().getString("title").replaceAll("&", "§").replace("%player%", p.getName());
			String subtitle = getConfig().getString("subtitle").replaceAll("&", "§").replace("%player%", p.getName());
			String messageMotd = getConfig().getString("Message.Motd").replaceAll("&", "§").replace("%player%",
					p.getName());
			
			p.sendTitle(ChatColor.translateAlternateColorCodes('&', title), ChatColor.translateAlternateColorCodes('&', subtitle));
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "§8⎥\n" + "§8⎥ §aYour Current Motd:\n" + "§8⎥\n" + "§8⎥ " + messageMotd + "\n"
					+ "§8⎥"));
			return true;
		}

		// Returning true keeps Bukkit from printing the command's usage text.
		return true;

	}

}
