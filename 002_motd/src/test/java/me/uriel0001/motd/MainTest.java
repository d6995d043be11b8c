/*
 * Tests drive a plugin named TitleMotd with the same harness: a new temporary folder for each
 * test, run returning only the output of its lines, and server = null acting as a restart that
 * reloads the saved file. Here every feature sits behind one command, reached as /titlemotd or
 * /tm, whose first word picks set, reload or view. The titlemotd.admin and titlemotd.view
 * permissions decide who gets an answer. The saved config must keep a comment header at its top.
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
	private final StringBuilder out = new StringBuilder();
	private Server server;
	private Path config;

	private String run(String... lines) throws Exception {
		if (server == null) {
			server = new Server(folder.getRoot(), line -> out.append(line).append('\n'), "target/classes");
			config = folder.getRoot().toPath().resolve("plugins/TitleMotd/config.yml");
		}
		out.setLength(0);
		server.run(new Scanner(String.join("\n", lines)));
		return out.toString();
	}

	private String edit(String target, String replacement) throws Exception {
		String text = Files.readString(config).replace(target, replacement);
		Files.writeString(config, text);
		return text;
	}

	@Test
	public void startWritesHeaderAndDefaultsAndKeepsValuesInTheFile() throws Exception {
		run();
		// Needs exactly six "# " lines and then Enable at top level before the Messages section;
		// the header is written by save, ahead of the YAML.
		assertTrue(edit("Enable: true", "Enable: false").matches("(# .*\n){6}Enable: false\nMessages:\n  Motd: .*\n  Title: .*\n  Subtitle: .*\n"));
		server = null;
		// With Enable false after the restart the plugin no longer removes the join message, so it
		// ends the output.
		assertTrue(run("join Ann").endsWith("Ann joined the game\n"));
	}

	@Test
	public void joinGreets() throws Exception {
		assertEquals("[Ann] §8⎥\n§8⎥\n§8⎥ §bAnn§a, thanks for downloading this plugin! §c<3\n§8⎥\n§8⎥\n[Ann title] §a§oThanks §bAnn | §a§ofor downloading this plugin!\n", run("join Ann"));
	}

	@Test
	public void bareCommandListsCommandsForAdminsOnly() throws Exception {
		run("join Ann titlemotd.admin", "join Bob");
		// (?s) lets . cross newlines and {2} needs "Commands List:" twice, so both the full name
		// and the alias must list the commands.
		assertTrue(run("Ann /titlemotd", "Ann /tm").matches("(?s)(.*Commands List:){2}.*"));
		// Bob lacks titlemotd.admin and gets no reply, not an error.
		assertEquals("", run("Bob /tm"));
	}

	@Test
	public void setStoresWordsAndShowsThemOnJoin() throws Exception {
		run("join Ann titlemotd.admin");
		assertEquals("[Ann] §4§l>> §cSpecify a Message\n", run("Ann /tm set"));
		// &a becomes §a and %player% becomes the sender, Ann.
		assertEquals("[Ann] §a§l>> §bMotd has been set to: \n[Ann] Hi §aAnn \n", run("Ann /tm set Hi &a%player%"));
		server = null;
		assertTrue(run("join Bob").contains("§8⎥ Hi §aBob \n"));
	}

	@Test
	public void reloadReadsTheEditedFileAndKeepsTheHeader() throws Exception {
		run("join Ann titlemotd.admin");
		edit("Motd: '", "Motd: 'Edited ");
		// Reload answers with one chat line and one title, in that order.
		assertEquals("[Ann] §2§l>> §a§l§oConfiguration reloaded!\n[Ann title] §a§oConfig Reloaded | §b§oYou have reloaded the Config.yml\n", run("Ann /tm reload"));
		// The file must still open with its header after the reload.
		assertTrue(Files.readString(config).startsWith("# ####"));
		// The default Motd starts with §b and the player's name, so the edit puts "Edited " right
		// before §bBob.
		assertTrue(run("join Bob").contains("§8⎥ Edited §bBob"));
	}

	@Test
	public void viewShowsTheMotdToViewersAndAdminsWhoMayView() throws Exception {
		// Cid holds only titlemotd.view; Ann holds both permissions.
		run("join Cid titlemotd.view", "join Ann titlemotd.admin titlemotd.view");
		assertTrue(run("Cid /tm view").endsWith("§c<3\n§8⎥\n§8⎥\n[Cid title] §a§oThanks §bCid | §a§ofor downloading this plugin!\n"));
		assertTrue(run("Ann /tm view").contains("[Ann title] §a§oThanks §bAnn"));
	}

	@Test
	public void consoleGetsOnlyPlayer() throws Exception {
		// The console holds every permission, yet set is still refused because only players may
		// use the command.
		assertEquals("[CONSOLE] Only player\n", run("tm set Hi"));
	}
}
