/*
 * A Bukkit plugin that greets each joining player with a framed chat message and an on-screen
 * title and subtitle taken from its config. When enabled, it registers itself as the join listener
 * and writes default message keys to the config file. The join handler and the "view" subcommand
 * build the same text: the `&` codes are changed to `§` and `%player%` is replaced with the
 * player's name. Players can change the chat message with "set" and re-read the file with
 * "reload".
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

public class Main extends JavaPlugin implements Listener{

	@Override
	public void onEnable(){
		

		// Registering this same object as the listener is what makes onPlayerJoin receive join
		// events.
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		getConfig().options().header("########################################"
				+ "\n"
				+ "###     This plugin was made by:     ###"
				+ "\n"
				+ "###    DEVNAME01 A.K.A SampleDev     ###"
				+ "\n"
				+ "###  Make sure to rate this plugin   ###"
				+ "\n"
				+ "###       for more updates!          ###"
				+ "\n"
				+ "########################################");
		//################ Configuration ######################/
		getConfig().addDefault("Enable", true);
		getConfig().addDefault("Messages.Motd", "&b%player%&a, thanks for downloading this plugin! &c<3");
		getConfig().addDefault("Messages.Title", "&a&oThanks &b%player%");
		getConfig().addDefault("Messages.Subtitle", "&a&ofor downloading this plugin!");
		// With copyDefaults on, saveConfig writes only the keys the file lacks, so values a user
		// has already edited are kept.
		getConfig().options().copyDefaults(true);
		saveConfig();
		
	}
	
	@EventHandler
	 public void onPlayerJoin(PlayerJoinEvent e){
		 Player p = e.getPlayer();
		 // The flag is read on every join, so after a reload the new value takes effect without a
		 // restart.
		 if(getConfig().getBoolean("Enable") == true) {
			 String title = getConfig().getString("Messages.Title").replaceAll("&", "§").replace("%player%", p.getName());
			 String subtitle = getConfig().getString("Messages.Subtitle").replaceAll("&", "§").replace("%player%", p.getName());
			 String messageMotd = getConfig().getString("Messages.Motd").replaceAll("&", "§").replace("%player%", p.getName());
			 p.sendMessage(ChatColor.translateAlternateColorCodes('&',  
				"§8⎥" + "\n" + 
				"§8⎥" + "\n" +
				"§8⎥ " + messageMotd + "\n" +
				"§8⎥" + "\n" +
				"§8⎥" ));
			 p.sendTitle(ChatColor.translateAlternateColorCodes('&', 
					 title), 
					 ChatColor.translateAlternateColorCodes('&', 
							 subtitle));
			 // A null join message stops the usual broadcast of the player's arrival, but only
			 // when the plugin is enabled.
			 e.setJoinMessage(null);
			 
		 }
	 }
	 
  @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Console and other non-player senders fall through to the "Only player" reply.
        if(sender instanceof Player) {
        	Player p = (Player)sender;

        	if(label.equalsIgnoreCase("titlemotd") || label.equalsIgnoreCase("tm")) {
        		// A bare command shows the help list only to admins; anyone else gets no reply.
        		if (args.length == 0) {
        			if(p.hasPermission("titlemotd.admin")) {
        			p.sendMessage(
       							"§6==========[§eMotd§6]=========" + "\n" + 
       							"§e Commands List:" + "\n" + 
       							"  §b/titlemotd" + "\n" +
       							"  §b/titlemotd set" + "\n" + 
       							"  §b/titlemotd reload" + "\n" + 
       							" §ePlugin made by: §bDEVNAME01" + "\n" + 
       							"§6==========[§eMotd§6]=========");
        			}
        			} else {
        			// Excluding "view" here sends an admin's "view" to the else branch, where the
        			// titlemotd.view permission is still required.
        			if(p.hasPermission("titlemotd.admin") && !args[0].equalsIgnoreCase("view")){
        				if(args[0].equalsIgnoreCase("set")){
        					if(args.length == 1) {
        						sender.sendMessage("§4§l>> §cSpecify a Message");
        					} else {
        					StringBuilder sb = new StringBuilder();
 		                   // Arguments after "set" are joined with spaces, and a space is left at
 		                   // the end. For example, "set &aHi there" stores "&aHi there ".
 		                   for (int i = 1; i < args.length; i++) {
 		                      sb.append(args[i]);
 		                      sb.append(" ");
 		                   }
        					String message = sb.toString();
        					getConfig().set("Messages.Motd", message);
        					saveConfig();

        					// The echo reads the saved value back from the config, so it shows
        					// exactly what the join handler will use.
        					String messageMotd = getConfig().getString("Messages.Motd").replaceAll("&", "§").replace("%player%", p.getName());
        					sender.sendMessage("§a§l>> §bMotd has been set to: ");
        					sender.sendMessage(ChatColor.translateAlternateColorCodes('&',  
        						messageMotd
        						 ));
        				return true;
        			}
        				} else if(args[0].equalsIgnoreCase("reload")) {
        					reloadConfig();
        					// Saving right after the reload writes the freshly read file back to
        					// disk, adding any missing default keys.
        					saveConfig();
        					p.sendMessage("§2§l>> §a§l§oConfiguration reloaded!");
        					p.sendTitle("§a§oConfig Reloaded", "§b§oYou have reloaded the Config.yml");
        				}
        			} else {
        				// Non-admins reach this branch for any argument, but only "view" with the
        				// view permission gets a reply.
        				if(p.hasPermission("titlemotd.view")) {
        					if(args[0].equalsIgnoreCase("view")) {
        						 String title = getConfig().getString("Messages.Title").replaceAll("&", "§").replace("%player%", p.getName());
        						 String subtitle = getConfig().getString("Messages.Subtitle").replaceAll("&", "§").replace("%player%", p.getName());
        						 String messageMotd = getConfig().getString("Messages.Motd").replaceAll("&", "§").replace("%player%", p.getName());
        						 p.sendMessage(ChatColor.translateAlternateColorCodes('&',  
        							"§8⎥" + "\n" + 
        							"§8⎥" + "\n" +
        							"§8⎥ " + messageMotd + "\n" +
        							"§8⎥" + "\n" +
        							"§8⎥" ));
        						 p.sendTitle(ChatColor.translateAlternateColorCodes('&', 
        								 title), 
        								 ChatColor.translateAlternateColorCodes('&', 
        										 subtitle));
        					}
        				}
        			}
            }           
        }
      } else {
            sender.sendMessage("Only player");
        
    }
        // Returning true in every case stops Bukkit from printing the command's usage text.
        return true;

}
}
