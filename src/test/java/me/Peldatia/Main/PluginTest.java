/*
 * Tests the plugin end to end: each test starts a ConsoleServer over a fresh temporary folder with
 * the built classes, feeds it "<player> <text>" lines, stops it, and checks the captured standard
 * output and the files under plugins/iSwearBlock. start redirects System.out into a buffer before
 * the server is built, so the enable message is captured. stop disables the plugin before
 * restoring the console, so the disable message is captured too. Tests that must act between
 * lines, such as editing files or calling the plugin directly, call start, handle and stop
 * themselves instead of run.
 */
package me.Peldatia.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import server.ConsoleServer;

/**
 * What the plugin does, run as the server stand-in loads the built plugin from target/classes,
 * with Admin as the one operator.
 */
public class PluginTest {
	
	/**
	 * Every message the plugin sends to a player begins with this; the § codes are the game's
	 * colour codes.
	 */
	private static final String PREFIX = "§7[§eiSwearBlock§7] ";
	
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	private ConsoleServer server;
	
	/**
	 * Kept from construction so that each redirection can be undone.
	 */
	private final PrintStream console = System.out;
	private ByteArrayOutputStream out;
	
	private void start() throws Exception {
		out = new ByteArrayOutputStream();
		// Autoflush with UTF-8, so the § characters written here decode back intact in stop.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		// Admin is the only operator and holds every permission; any other name, such as Alex,
		// holds none.
		server = new ConsoleServer(folder.getRoot(), new File("target/classes"), Arrays.asList("Admin"));
	}
	
	// Gives all that the server printed.
	private String stop() throws Exception {
		// Runs before the console is restored, so the plugin's disable message still lands in the
		// buffer.
		server.stop();
		System.setOut(console);
		return out.toString("UTF-8");
	}
	
	/**
	 * Restores the console even when a test fails between start and stop.
	 */
	@After
	public void restoreConsole() {
		System.setOut(console);
	}
	
	private String run(String... lines) throws Exception {
		start();
		for(String line : lines) {
			server.handle(line);
		}
		return stop();
	}
	
	private int count(String out, String text) {
		// The limit of -1 keeps trailing empty pieces, so a match at the very end still counts:
		// "ab" split on "b" gives two pieces, which is one match. Pattern.quote makes the brackets
		// literal.
		return out.split(Pattern.quote(text), -1).length-1;
	}
	
	private String file(String name) throws Exception {
		return new String(Files.readAllBytes(new File(folder.getRoot(), "plugins/iSwearBlock/"+name).toPath()), StandardCharsets.UTF_8);
	}
	
	private void edit(String name, String text) throws Exception {
		Files.write(new File(folder.getRoot(), "plugins/iSwearBlock/"+name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
	
	@Test
	public void enablesWritesItsFilesKeepsEditedValuesAndDisables() throws Exception {
		// With no lines, run only enables and then disables the plugin.
		String out = run();
		assertTrue(out.startsWith("[iSwearBlock] version 1.0 has been enabled!"));
		assertTrue(out.endsWith("[iSwearBlock] version 1.0 has been disabled!\n"));
		assertTrue(file("config.yml").startsWith("# In this file you can edit some configurations of the plugin\n"));
		assertTrue(file("config.yml").contains("WarningMessage: '&4Watch your mouth!'"));
		assertEquals("Swearwords: {}\n", file("Swearwords.yml"));
		assertEquals("", file("Log.yml"));
		edit("config.yml", "Messages:\n  WarningMessage: '&cMind your words'\n");
		// The second run uses the same temporary folder, so the plugin starts over the edited
		// config.yml.
		run();
		assertTrue(file("config.yml").contains("WarningMessage: '&cMind your words'"));
	}
	
	@Test
	public void isbAloneAndHelp() throws Exception {
		String out = run("Admin /isb", "Admin /isb help", "Admin /isb help me");
		assertTrue(out.contains("[to Admin] "+PREFIX+"§5Use §a'/isb help' §5to get a list with all available commands.\n"));
		assertTrue(out.contains("[to Admin] "+PREFIX+"§b/isb set [swearword] blocked [true | false]\n"));
		assertTrue(out.contains("[to Admin] "+PREFIX+"§cToo many arguments!"));
	}
	
	@Test
	public void addStoresTheWordInLowerCaseOnce() throws Exception {
		// The second add uses "bad" after "BaD", and its "already added" reply shows that the word
		// was stored in lower case.
		String out = run("Admin /isb add BaD", "Admin /isb add bad", "Admin /isb add", "Admin /isb add bad word");
		assertTrue(out.contains("[to Admin] "+PREFIX+"§aAdded swearword §5bad§a!\n"));
		assertTrue(out.contains("[to Admin] "+PREFIX+"§cYou already added §7bad§c!\n"));
		assertTrue(out.contains("[to Admin] "+PREFIX+"§cToo few arguments!\n"));
		assertTrue(out.contains("[to Admin] "+PREFIX+"§cToo many arguments!\n"));
		assertEquals("Swearwords:\n  bad:\n    GetsReplaced: true\n    BlockedCompletely: false\n", file("Swearwords.yml"));
	}
	
	@Test
	public void deleteRemovesTheWordWithItsFlags() throws Exception {
		String out = run("Admin /isb add bad", "Admin /isb delete bad", "Admin /isb delete bad");
		assertTrue(out.contains("[to Admin] "+PREFIX+"§aRemoved swearword §5bad§a!\n"));
		assertTrue(out.contains("[to Admin] "+PREFIX+"§cYou haven't added §7bad §cyet!\n"));
		assertEquals("Swearwords: {}\n", file("Swearwords.yml"));
	}
	
	@Test
	public void swearwordsListsNoneOneOrEvery() throws Exception {
		String out = run("Admin /isb swearwords", "Admin /isb add bad", "Admin /isb swearwords", "Admin /isb add ugly", "Admin /isb swearwords");
		assertTrue(out.contains("[to Admin] "+PREFIX+"§cYou have not added any swearwords yet!\n"));
		assertTrue(out.contains("[to Admin] "+PREFIX+"§aSwearwords: §5bad\n"));
		assertTrue(out.contains("[to Admin] "+PREFIX+"§aSwearwords: §5bad§f, §5ugly§f, §5\n"));
	}
	
	@Test
	public void setChangesAFlagOnceAndEchoesInvalidArguments() throws Exception {
		// The first set names Bad and the second bad; the second one's "already set" reply shows
		// that both reach the same entry.
		String out = run("Admin /isb add bad", "Admin /isb set Bad blocked true", "Admin /isb set bad blocked true",
				"Admin /isb set bad replaced maybe", "Admin /isb set bad colour true", "Admin /isb set good replaced true");
		assertTrue(out.contains("[to Admin] "+PREFIX+"§aChanged property to §5true§a!\n"));
		assertTrue(out.contains("[to Admin] "+PREFIX+"§cThis value is already set!\n"));
		assertTrue(out.contains("[to Admin] "+PREFIX+"§5/isb set bad replaced §c>maybe<\n[to Admin] "+PREFIX+"§cValid arguments are: <true>, <false>\n"));
		assertTrue(out.contains("[to Admin] "+PREFIX+"§5/isb set bad §c>colour<\n[to Admin] "+PREFIX+"§cValid arguments are: <replaced>, <blocked>\n"));
		assertTrue(out.contains("[to Admin] "+PREFIX+"§cYou haven't added §7good §cyet!\n"));
		assertTrue(file("Swearwords.yml").contains("BlockedCompletely: true"));
	}
	
	@Test
	public void reloadReadsEditedFiles() throws Exception {
		start();
		server.handle("Admin /isb add bad");
		edit("Swearwords.yml", "Swearwords:\n  ugly:\n    GetsReplaced: false\n    BlockedCompletely: true\n");
		edit("config.yml", "Messages:\n  WarningMessage: '&cMind your words'\n");
		// Before the reload, this line passes unchanged because the edited files have not been
		// read yet.
		server.handle("Alex so ugly");
		server.handle("Admin /isb reload");
		// After the reload, ugly is blocked with the new warning, and bad, which is absent from
		// the edited file, passes.
		server.handle("Alex so ugly");
		server.handle("Alex so bad");
		String out = stop();
		assertTrue(out.contains("<Alex> so ugly\n[to Admin] "+PREFIX+"§aReloaded files!\n[to Alex] "+PREFIX+"§cMind your words\n<Alex> so bad\n"));
	}
	
	@Test
	public void chatHidesReplacedWordsAndCancelsBlockedOnes() throws Exception {
		String out = run("Admin /isb add bad", "Admin /isb add ugly", "Admin /isb set ugly replaced false", "Admin /isb set ugly blocked true",
				"Alex so bad", "Alex BAD Badly", "Alex bad and ugly", "Admin bad and ugly");
		// Each replaced word becomes three §r followed by §k, one of *&#% and §r for each of its
		// letters; "Badly" keeps "ly", so matching ignores case and also works inside words. (?s)
		// lets . match line breaks.
		assertTrue(out.matches("(?s).*\n<Alex> so §r§r§r(§k[*&#%]§r){3}\n<Alex> §r§r§r(§k[*&#%]§r){3} §r§r§r(§k[*&#%]§r){3}ly\n.*"));
		// Only Alex's "bad and ugly" is blocked; Admin sends the same line and it passes
		// unfiltered, with no warning.
		assertEquals(1, count(out, "[to Alex] "+PREFIX+"§4Watch your mouth!\n"));
		assertFalse(out.contains("<Alex> bad and ugly") || out.contains("[to Admin] "+PREFIX+"§4"));
		assertTrue(out.contains("<Admin> bad and ugly\n"));
		run();
		// The date and time are matched only by their shape, since they depend on when the test
		// runs.
		assertTrue(file("Log.yml").matches("\\[\\d\\d/\\d\\d/\\d{4} - \\d\\d:\\d\\d:\\d\\d\\]: Player 'Alex' used blocked word 'ugly' which was blocked successfully!\n"));
	}
	
	@Test
	public void playersWithoutPermissionAndTooManyArguments() throws Exception {
		// Both of Alex's commands are refused, and Admin's set has one argument too many, so
		// nothing is stored.
		String out = run("Alex /isb", "Alex /isb add bad", "Admin /isb set bad blocked true now");
		assertEquals(2, count(out, "[to Alex] "+PREFIX+"§cYou don't have permissions!\n"));
		assertTrue(out.contains("[to Admin] "+PREFIX+"§cToo many arguments!\n"));
		assertEquals("Swearwords: {}\n", file("Swearwords.yml"));
	}
	
	@Test
	public void queriesForOtherPluginsAnswerWithTheFirstWordHeld() throws Exception {
		start();
		server.handle("Admin /isb add bad");
		server.handle("Admin /isb add ugly");
		// The instance that the server loaded; the cast reaches its public query methods.
		Main plugin = (Main) server.plugin;
		assertTrue(plugin.msgContainsSwearWord("you are bad"));
		assertEquals("bad", plugin.getSwearwordFromString("you are bad"));
		assertTrue(plugin.msgContainsSwearWord("you are BAD"));
		// Any case of the word matches, and the answer is the stored lower-case form.
		assertEquals("bad", plugin.getSwearwordFromString("you are Bad"));
		assertFalse(plugin.msgContainsSwearWord("you are kind"));
		assertNull(plugin.getSwearwordFromString("you are kind"));
	}

}
