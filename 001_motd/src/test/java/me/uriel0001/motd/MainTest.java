/*
 * Tests drive a plugin loaded from target/classes into the stub Server, with a new temporary
 * folder for each test. run feeds script lines and returns only what they printed. edit rewrites
 * the plugin's config.yml on disk and returns the new text. Setting server to null makes the next
 * run build a new Server that loads the plugin again from the same folder, so it reads what the
 * earlier server saved and acts as a restart.
 */
package me.uriel0001.motd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Scanner;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Gets every printed line, each ended with a newline; run empties it first so each call
	 * returns only its own output.
	 */
	private final StringBuilder out = new StringBuilder();
	private Server server;
	private Path config;

	private String run(String... lines) throws Exception {
		// A new Server loads and enables the plugin at once, so even run() with no lines starts it
		// and lets it write its file.
		if (server == null) {
			server = new Server(folder.getRoot(), line -> out.append(line).append('\n'), "target/classes");
			// Server puts each config at plugins/<name from plugin.yml>/config.yml, so this plugin
			// is named Motd.
			config = folder.getRoot().toPath().resolve("plugins/Motd/config.yml");
		}
		out.setLength(0);
		server.run(new Scanner(String.join("\n", lines)));
		return out.toString();
	}

	/**
	 * String.replace changes every match, and a target that is absent leaves the file as it was.
	 */
	private String edit(String target, String replacement) throws Exception {
		String text = Files.readString(config).replace(target, replacement);
		Files.writeString(config, text);
		return text;
	}

	@Test
	public void startWritesDefaultsAndKeepsValuesInTheFile() throws Exception {
		run();
		// matches needs the whole text and . stops at a newline, so the saved keys must come in
		// exactly this order, with Motd nested under Message.
		assertTrue(edit("enable: true", "enable: false").matches("title: .*\nsubtitle: .*\nMessage:\n  Motd: .*\nenable: false\n"));
		server = null;
		// With the flag on, no join message is printed (see joinGreets), so ending with it shows
		// the edited false was read after the restart.
		assertTrue(run("join Bob").endsWith("Bob joined the game\n"));
	}

	@Test
	public void joinGreets() throws Exception {
		// Chat lines come first, then one title line in the form "[name title] title | subtitle"
		// built by the stub player.
		assertEquals("[Steve] §8⎥\n§8⎥\n§8⎥ §aWelcome to the server, §bSteve§a!\n§8⎥\n§8⎥\n[Steve title] §aWelcome §bSteve | §7Have fun!\n", run("join Steve"));
	}

	@Test
	public void motdListsCommands() throws Exception {
		assertTrue(run("join Steve", "Steve /motd").contains("§e Commands List:"));
	}

	@Test
	public void setMotdStoresWordsAndShowsThemOnJoin() throws Exception {
		// Steve joined with no permission words, so every permission check fails for him.
		assertTrue(run("join Steve", "Steve /setmotd Hi").endsWith("[Steve] §4§l>> §cYou do not have permission to execute this command!\n"));
		assertEquals("[CONSOLE] §4§l>> §cYou must specify a message!\n", run("setmotd"));
		// &a becomes §a and %player% becomes the sender's name, CONSOLE here; the expected text
		// keeps a trailing space.
		assertEquals("[CONSOLE] §a§l>> §bMotd has been set to: \n[CONSOLE] Hi §aCONSOLE \n", run("setmotd Hi &a%player%"));
		server = null;
		assertTrue(run("join Bob").contains("§8⎥ Hi §aBob \n"));
	}

	@Test
	public void motdReloadReadsTheEditedFile() throws Exception {
		assertTrue(run("join Steve", "Steve /motdreload").endsWith("permission to execute this command!\n"));
		// Only works if the saved Motd value is single-quoted; otherwise the file stays the same
		// and the final check fails.
		edit("Motd: '", "Motd: 'Edited ");
		// Ann joins holding only motd.reload.
		assertTrue(run("join Ann motd.reload", "Ann /motdreload").endsWith("[Ann] §a§l§oConfiguration reloaded!\n"));
		assertTrue(run("join Bob").contains("§8⎥ Edited §aWelcome"));
	}

	@Test
	public void motdViewAnswersPlayersOnly() throws Exception {
		run("join Steve");
		assertEquals("[Steve title] §aWelcome §bSteve | §7Have fun!\n[Steve] §8⎥\n§8⎥ §aYour Current Motd:\n§8⎥\n§8⎥ §aWelcome to the server, §bSteve§a!\n§8⎥\n", run("Steve /motdview"));
		// The console gets no reply at all, not even an error.
		assertEquals("", run("motdview"));
	}
}
