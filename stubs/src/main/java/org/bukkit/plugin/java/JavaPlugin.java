// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.plugin.java;

import java.io.File;
import java.net.URLClassLoader;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
	private File dataFolder;
	private URLClassLoader loader;
	private FileConfiguration config;

	// The server hands on the plug-in's data folder and the class loader that holds its jar.
	public final void init(File dataFolder, URLClassLoader loader) {
		this.dataFolder = dataFolder;
		this.loader = loader;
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

	// Reads config.yml from the data folder, with the jar's own config.yml as its defaults.
	public void reloadConfig() {
		config = new FileConfiguration(new File(dataFolder, "config.yml"), loader.findResource("config.yml"));
	}

	public void saveConfig() {
		getConfig().save();
	}
}
