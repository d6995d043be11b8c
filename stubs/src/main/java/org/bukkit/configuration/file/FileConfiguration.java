// Stand-in for the Bukkit API, which no registry here serves; SnakeYAML reads and writes the file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	// Dotted paths: "Messages.Motd" is the Motd key of the Messages section.
	private final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private final File file;
	private String header;
	private boolean copyDefaults;

	// Leading comment lines of the file are its header.
	public FileConfiguration(File file, URL defaultsUrl) {
		this.file = file;
		try {
			if (defaultsUrl != null) {
				try (InputStream in = defaultsUrl.openStream()) {
					flatten("", new Yaml().load(in), defaults);
				}
			}
			if (file.exists()) {
				String text = Files.readString(file.toPath());
				String comments = text.replaceFirst("(?s)((#[^\n]*\n)*).*", "$1");
				if (!comments.isEmpty()) {
					header = comments.replaceAll("(?m)^# ?", "").stripTrailing();
				}
				flatten("", new Yaml().load(text), values);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// The options live on the configuration itself.
	public FileConfiguration options() {
		return this;
	}

	public void copyDefaults(boolean value) {
		copyDefaults = value;
	}

	public void header(String value) {
		header = value;
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	/**
	 * A null value is stored and saved as null here, while Bukkit's set removes the path.
	 */
	public void set(String path, Object value) {
		values.put(path, value);
	}

	public boolean getBoolean(String path) {
		return values.getOrDefault(path, defaults.get(path)) instanceof Boolean value && value;
	}

	public String getString(String path) {
		Object value = values.getOrDefault(path, defaults.get(path));
		return value != null ? value.toString() : null;
	}

	@SuppressWarnings("unchecked")
	public void save() {
		if (copyDefaults) {
			defaults.forEach(values::putIfAbsent);
		}
		Map<String, Object> tree = new LinkedHashMap<>();
		values.forEach((path, value) -> {
			Map<String, Object> section = tree;
			String[] keys = path.split("\\.");
			for (int i = 0; i < keys.length - 1; i++) {
				section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
			}
			section.put(keys[keys.length - 1], value);
		});
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		String text = new Yaml(options).dump(tree);
		file.getParentFile().mkdirs();
		try {
			Files.writeString(file.toPath(), header != null ? "# " + header.replace("\n", "\n# ") + "\n" + text : text);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void flatten(String prefix, Map<?, ?> map, Map<String, Object> into) {
		if (map != null) {
			map.forEach((key, value) -> {
				if (value instanceof Map<?, ?> section) {
					flatten(prefix + key + ".", section, into);
				} else {
					into.put(prefix + key, value);
				}
			});
		}
	}
}
