/*
 * Runs the NarGuard plug-in inside StandInServer, which loads it through plugin.yml on the test
 * class path and enables it, then drives it with joins, moves, quits, typed commands and console
 * commands. Every reply, player message (shown as the player's name in brackets, then the text)
 * and log line lands on System.out, which each test captures and reads back through output(),
 * emptying it each time. Each test gets a fresh temporary folder, so the first enable writes the
 * default settings there. edit changes those files in place, and several tests expect the change
 * to take effect at the next event without a reload or restart.
 */
package pelvitix.narguard;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import standin.StandInServer;
import standin.UpdateSite;

/** Drives the plug-in as the server stand-in does: loaded from plugin.yml, enabled, events fired, commands run. */
class NarGuardTest {
	/**
	 * The system property holding the update-check address; start points it at a closed local
	 * port, and updateCheckAgainstTheSite points it at a local UpdateSite.
	 */
	private static final String UPDATE_URL = "narguard.update-url";
	/**
	 * The start of the console and staff alert for Alex; tests append the reason, such as /op or
	 * ForceOP attempt.
	 */
	private static final String ALERT = "§c[NarGuard] §fAlex §cwas stopped: ";
	/**
	 * Kept so that restoreConsole can put the real stream back after each test has swapped in out.
	 */
	private final PrintStream realOut = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * A new directory for every test, so no settings carry over from one test to the next.
	 */
	@TempDir
	File folder;
	private StandInServer server;
	/**
	 * The plug-in's own folder under folder, where Config.yml, Messages.yml and System.yml are
	 * written; restart sets it again.
	 */
	private Path data;

	@BeforeEach
	void start() throws Exception {
		// a closed port on this machine, so no start reaches the internet
		System.setProperty(UPDATE_URL, "http://127.0.0.1:1/legacy/update.php?resource=");
		// Swapped in before restart, so lines printed while enabling, such as the update-check
		// result, are captured too.
		System.setOut(new PrintStream(out, true, UTF_8));
		restart();
	}

	@AfterEach
	void restoreConsole() { System.setOut(realOut); }

	/**
	 * Builds a new server over the same folder and enables the plug-in again; files already
	 * written stay, and the constructor makes this server the one Bukkit's static calls reach.
	 */
	private void restart() throws Exception {
		server = new StandInServer(folder);
		data = server.load(getClass().getClassLoader()).getDataFolder().toPath();
	}

	/**
	 * Returns everything printed since the last call and empties the buffer, so each assertion
	 * sees only what the steps after the previous call printed; a bare call throws away earlier
	 * lines.
	 */
	private String output() {
		String text = out.toString(UTF_8);
		out.reset();
		return text;
	}

	private void console(String command) { server.dispatchCommand(server.getConsoleSender(), command); }

	/**
	 * Replaces every occurrence of from with to. The assertTrue fails the test, with from as its
	 * message, if the default text no longer contains it, so an edit can never silently do
	 * nothing.
	 */
	private void edit(String file, String from, String to) throws IOException {
		String text = Files.readString(data.resolve(file));
		assertTrue(text.contains(from), from);
		Files.writeString(data.resolve(file), text.replace(from, to));
	}

	@Test
	void firstStartWritesSettingsAndKeepsThemAfter() throws Exception {
		for (String file : new String[] { "Config.yml", "Messages.yml", "System.yml" }) {
			// Each written file must equal the bundled default exactly.
			assertEquals(new String(getClass().getResourceAsStream("/" + file).readAllBytes()), Files.readString(data.resolve(file)));
		}
		// The edited prefix must survive the restart, which shows that a second enable leaves
		// existing files alone.
		edit("Messages.yml", "Prefix: '&8[&cNarGuard&8] '", "Prefix: 'kept '");
		restart();
		output();
		console("narguard version");
		Player alex = server.join("Alex", true, Set.of());
		// Typed by Alex, this /deop is expected to be blocked, producing the block notice checked
		// below.
		server.chat("Alex", "/deop Steve");
		assertFalse(alex.isOp());
		String text = output();
		assertTrue(text.startsWith("kept §fPlugin version: v1.0\n") && text.contains("kept §cThat command is blocked."), text);
	}

	@Test
	void helpWithOrWithoutArgument() {
		output();
		console("narguard");
		console("narguard help");
		// With no argument and with help, the reply is the same single unprefixed line.
		assertEquals("§cNarGuard §f- /narguard help | reload | version\n".repeat(2), output());
	}

	@Test
	void reloadNeedsPermission() {
		// Bob is not op and holds only the reload permission, so his reload succeeds through the
		// permission itself; Carl has neither.
		Player bob = server.join("Bob", false, Set.of("narguard.reload"));
		Player carl = server.join("Carl", false, Set.of());
		output();
		bob.performCommand("narguard reload");
		carl.performCommand("narguard reload");
		assertEquals("[Bob] §8[§cNarGuard§8] §aSettings reloaded.\n"
				+ "[Carl] §8[§cNarGuard§8] §cYou do not have permission.\n", output());
	}

	@Test
	void versionAndVer() {
		output();
		console("narguard version");
		console("narguard ver");
		assertEquals("§8[§cNarGuard§8] §fPlugin version: v1.0\n".repeat(2), output());
	}

	@Test
	void joinNotifiesDeopsUnlistedOpAndRunsJoinCommands() throws Exception {
		// Fills the three empty join-command lists; %player% is expected to become the joining
		// player's name.
		edit("System.yml", "PlayerJoin: []\n  ConsoleJoin: []\n  ConsoleJoinPerms: []",
				"PlayerJoin: ['spawn %player%']\n  ConsoleJoin: ['say hi %player%']\n  ConsoleJoinPerms: ['give %player% badge']");
		output();
		// Alex is op but not listed in Operators, where Steve is the default entry, so joining
		// takes op away even though he has the staff permission.
		Player alex = server.join("Alex", true, Set.of("narguard.staff"));
		assertFalse(alex.isOp());
		// Expected order: the notice to Alex, the /say the plug-in runs as the console when op is
		// removed, then the player and console join commands. No /give appears, because Alex has
		// lost op by then.
		assertEquals("""
				[Alex] §eAlex, operator status is guarded on this server.
				CONSOLE issued server command: /say Alex lost op
				Alex issued server command: /spawn Alex
				CONSOLE issued server command: /say hi Alex
				""", output());
		// Steve is listed, so he keeps op, and since he is both op and staff his ConsoleJoinPerms
		// command is the last line printed.
		assertTrue(server.join("Steve", true, Set.of("narguard.staff")).isOp());
		assertTrue(output().endsWith("CONSOLE issued server command: /give Steve badge\n"));
	}

	@Test
	void quitRemovesOpWithoutJoinCommands() throws Exception {
		// The join below prints this line but output() clears it; the quit must then add only the
		// lost-op line.
		edit("System.yml", "ConsoleJoin: []", "ConsoleJoin: ['say hi %player%']");
		Player alex = server.join("Alex", false, Set.of());
		// Op is given after the join, so the join check never saw it.
		console("op Alex");
		output();
		server.quit("Alex");
		assertFalse(alex.isOp());
		assertEquals("CONSOLE issued server command: /say Alex lost op\n", output());
	}

	@Test
	void moveRemovesOpGrantedAfterJoining() {
		Player alex = server.join("Alex", false, Set.of());
		console("op Alex");
		output();
		// The move is the first event since op was given, so op is removed here and the ForceOP
		// alert goes to the console; Alex is not staff, so he gets no alert.
		server.move("Alex");
		assertFalse(alex.isOp());
		assertEquals("CONSOLE issued server command: /say Alex lost op\n" + ALERT + "ForceOP attempt\n", output());
	}

	@Test
	void listedCommandIsBlockedWithAlertToStaffAndOthersGoThrough() {
		server.join("Alex", false, Set.of());
		server.join("Mia", false, Set.of("narguard.staff"));
		output();
		server.chat("Alex", "/op Steve");
		// Neither mixed case nor a namespace prefix gets past the block; this try is also reported
		// as /op.
		server.chat("Alex", "/Minecraft:OP Steve");
		server.chat("Alex", "/ban Bob");
		// Each blocked try gives the notice to Alex, then the alert to Mia as staff, then the
		// alert to the console; the unblocked /ban is only printed as run.
		assertEquals(("[Alex] §8[§cNarGuard§8] §cThat command is blocked.\n[Mia] " + ALERT + "/op\n" + ALERT + "/op\n").repeat(2)
				+ "Alex issued server command: /ban Bob\n", output());
	}

	@Test
	void updateCheckAgainstTheSite() throws Exception {
		// The map is mutable, so the same running site can answer a different version for 57051
		// between restarts.
		Map<String, String> versions = new HashMap<>(Map.of("57051", "2.0"));
		HttpServer site = UpdateSite.start(0, versions);
		// Port 0 lets the system choose a free port, which is read back here.
		System.setProperty(UPDATE_URL, "http://127.0.0.1:" + site.getAddress().getPort() + "/legacy/update.php?resource=");
		restart();
		assertTrue(output().contains("NarGuard > New update found - Download it here\n"));
		versions.put("57051", "1.0");
		restart();
		// When the site holds the same version as the plug-in, the check logs that there is no
		// update.
		assertTrue(output().contains("INFO: There are no new updates"));
		site.stop(0);
		restart();
		// With the site stopped, the check cannot connect and logs a warning, yet the enable still
		// completes.
		assertTrue(output().contains("WARNING: Error trying to connect to spigot"));
	}

	@Test
	void operatorsMatchIgnoringCaseAndSpaces() throws Exception {
		// The entry becomes ' sTEVE ', with spaces and mixed case, and Steve must still count as
		// listed.
		edit("System.yml", "- Steve", "- ' sTEVE '");
		assertTrue(server.join("Steve", true, Set.of()).isOp());
	}

	@Test
	void emptyOperatorsOrAntiForceOpOffLeavesOpsAlone() throws Exception {
		// With its only entry removed, the list is empty and no op is taken away.
		edit("System.yml", "- Steve", "");
		assertTrue(server.join("Alex", true, Set.of()).isOp());
		edit("System.yml", "Operators:", "Operators: [Steve]");
		// With the list restored but AntiForceOP switched off, an unlisted op must also keep op.
		edit("Config.yml", "AntiForceOP:\n    enabled: true", "AntiForceOP:\n    enabled: false");
		assertTrue(server.join("Bob", true, Set.of()).isOp());
	}

	@Test
	void consoleJoinPermsNeedsStaffAndOp() throws Exception {
		edit("System.yml", "ConsoleJoinPerms: []", "ConsoleJoinPerms: ['give %player% badge']");
		// an op has every permission, so only staff without op is left to refuse
		server.join("Steve", false, Set.of("narguard.staff"));
		assertFalse(output().contains("/give"));
	}

	@Test
	void blockCommandsOffLetsEveryCommandThrough() throws Exception {
		// With blocking off, even /op goes through; Steve is a listed op, so the test server
		// grants it to Alex.
		edit("Config.yml", "BlockCommands:\n    enabled: true", "BlockCommands:\n    enabled: false");
		server.join("Steve", true, Set.of());
		Player alex = server.join("Alex", false, Set.of());
		server.chat("Steve", "/op Alex");
		assertTrue(alex.isOp());
	}

	@Test
	void reloadOfBadYamlWarns() throws Exception {
		// An unclosed flow list makes the YAML invalid; reload must log a warning rather than
		// throw.
		Files.writeString(data.resolve("System.yml"), "Operators: [");
		console("narguard reload");
		assertTrue(output().contains("WARNING: Sorry, an exception occurred while trying to reload the settings"));
	}
}
