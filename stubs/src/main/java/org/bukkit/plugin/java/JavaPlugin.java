// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.plugin.java;

import java.io.File;
import java.net.URL;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
	private File configFile;
	private URL defaults;
	private FileConfiguration config;

	// Called by the server before onEnable: config.yml in the data folder, and the jar's own config.yml.
	public final void init(File configFile, URL defaults) {
		this.configFile = configFile;
		this.defaults = defaults;
	}

	public void onEnable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		config = new FileConfiguration(configFile, defaults);
	}

	public void saveConfig() {
		getConfig().save();
	}
}
