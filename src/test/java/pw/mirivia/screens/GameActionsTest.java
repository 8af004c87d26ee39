package pw.mirivia.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pw.mirivia.ProgramUnderTest.await;
import static pw.mirivia.ProgramUnderTest.click;
import static pw.mirivia.ProgramUnderTest.clickField;
import static pw.mirivia.ProgramUnderTest.field;
import static pw.mirivia.ProgramUnderTest.fill;
import static pw.mirivia.ProgramUnderTest.onGl;
import static pw.mirivia.ProgramUnderTest.press;
import static pw.mirivia.ProgramUnderTest.screen;
import static pw.mirivia.ProgramUnderTest.shows;
import static pw.mirivia.ProgramUnderTest.type;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.SnapshotArray;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import pw.mirivia.ProgramUnderTest;
import pw.mirivia.engine.Game;
import pw.mirivia.game.Blob;
import pw.mirivia.game.Level;
import pw.mirivia.game.Player;
import pw.mirivia.resources.I18n;
import pw.mirivia.ui.components.TextButton;
import stubs.game.GameServerStandIn;

/**
 * In a game on the FFA server of the stand-in, logged in as demo: feed (and W held in the second
 * auto-feed mode), speed, chat and its private message, share coordinates, coordinate
 * ray, stickers with the sticker-set menu, zoom, drop stale cells, directed splits (also with the
 * AZERTY fix), each from a fresh life: replay from the death menu; then the rules of the chat
 * lines the program reads from another player.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class GameActionsTest {

	@BeforeAll
	static void start() throws Exception {
		ProgramUnderTest.start();
		toFfaServerInfo();
		click(I18n.PLAY.get());
		await("the own blob", () -> screen() instanceof GameScreen && level() != null && ownBlobs() == 1);
	}

	/** Logs in as demo and opens the FFA server's info from the list of mode select. */
	public static void toFfaServerInfo() {
		ProgramUnderTest.login("1000001", "demo1234");
		toModeSelect();
		toServerInfo("Stand-in FFA");
	}

	/** From the main menu by its Play button (and the EULA's "I agree" when asked) to mode select. */
	public static void toModeSelect() {
		// the menu is built again when the login's data arrive: find and click the button in one frame
		clickField("playButton");
		// the EULA is asked once in a run
		await("the EULA or mode select", () -> screen() instanceof ModeSelectScreen || ProgramUnderTest.shows("I agree"));
		if (!onGl(() -> screen() instanceof ModeSelectScreen))
			click("I agree");
		await("mode select", () -> screen() instanceof ModeSelectScreen);
	}

	/** Opens a server's info by its row in the list of mode select, scrolled to with the wheel. */
	public static void toServerInfo(String row) {
		toScreenByRow(row, ServerInfoScreen.class);
	}

	/** Opens the screen by a row of the current screen's list, scrolled to with the wheel. */
	public static void toScreenByRow(String row, Class<?> to) {
		// the list is rebuilt when the login's data arrive: a click meanwhile is lost, so click again
		for (long end = System.currentTimeMillis() + ProgramUnderTest.TIMEOUT_MS; !onGl(() -> to.isInstance(screen()));) {
			assertTrue(System.currentTimeMillis() < end, to.getSimpleName());
			Actor found = ProgramUnderTest.find(row);
			int wheel = onGl(() -> {
				ScrollPane pane = field(screen(), "scrollPane");
				float y = found.localToActorCoordinates(pane, new Vector2(0, found.getHeight() / 2)).y;
				return y < 0 ? 1 : y > pane.getHeight() ? -1 : 0;
			});
			if (wheel != 0) {
				onGl(() -> Gdx.input.getInputProcessor().scrolled(0, wheel));
				ProgramUnderTest.await("the list scrolled", () -> {
					ScrollPane pane = field(screen(), "scrollPane");
					return pane.getVisualScrollY() == pane.getScrollY();
				});
				continue;
			}
			try {
				click(row);
			} catch (AssertionError rebuilt) {
				// the row left the stage under the click
			}
			long t = System.currentTimeMillis();
			await(to.getSimpleName(), () -> to.isInstance(screen()) || System.currentTimeMillis() > t + 2000);
		}
	}

	/** Leaves the game by the pause menu's back button (Esc opens the menu) for the screen it leads to. */
	public static void backFromTheGame(Class<?> to) {
		// the pause menu is built again when data arrive: find and click its button in one frame
		for (long end = System.currentTimeMillis() + ProgramUnderTest.TIMEOUT_MS; !onGl(() -> to.isInstance(screen()));) {
			assertTrue(System.currentTimeMillis() < end, to.getSimpleName());
			onGl(() -> {
				Actor menu = field(Game.dialogs(), "pauseMenu");
				if (menu == null || menu.getStage() == null)
					press(Keys.ESCAPE);
				else if (((Actor) field(menu, "backButton")).getStage() != null)
					click((Actor) field(menu, "backButton"));
			});
			long t = System.currentTimeMillis();
			await(to.getSimpleName(), () -> to.isInstance(screen()) || System.currentTimeMillis() > t + 1000);
		}
	}

	@Test
	@Order(1)
	void feedEjectsMassForward() {
		press(Keys.W);
		await("ejected mass in the world", () -> level().getEjectedMass().size > 0);
	}

	@Test
	@Order(2)
	void qHeldMakesTheCellsFast() {
		onGl(() -> Gdx.input.getInputProcessor().keyDown(Keys.Q));
		await("speed on at the stand-in", () -> field(standInPlayer(), "speed"));
		onGl(() -> Gdx.input.getInputProcessor().keyUp(Keys.Q));
		await("speed off at the stand-in", () -> !(Boolean) field(standInPlayer(), "speed"));
	}

	@Test
	@Order(3)
	void chatSendsALineAndAPrivateMessage() {
		press(Keys.ENTER);
		type("hello all");
		press(Keys.ENTER);
		Object line = message(m -> "hello all".equals(field(m, "message")));
		assertTrue((int) field(line, "messageId") > 0);
		int pid = field(line, "playerId");
		press(Keys.ENTER);
		type("!pm " + pid + " psst");
		press(Keys.ENTER);
		Object pm = message(m -> "psst".equals(field(m, "message")));
		assertTrue((boolean) field(pm, "privateMessage"));
	}

	@Test
	@Order(4)
	void cSharesTheCoordinatesAndYTogglesTheRay() {
		press(Keys.C);
		String shown = field(message(m -> ((String) field(m, "message")).startsWith("[")), "message");
		float x = onGl(() -> Player.getAveragePos().x);
		int sentX = Integer.parseInt(shown.substring(1, shown.indexOf(',')));
		assertTrue(Math.abs(sentX - x) < 100, shown + " at x " + x);

		Actor ray = field(Game.screens().getHud(), "coordinateRay");
		boolean before = onGl(() -> ray.isVisible());
		press(Keys.Y);
		assertEquals(!before, onGl(() -> ray.isVisible()));
	}

	@Test
	@Order(5)
	void stickersOfTheChosenSetShowOnTheOwnCell() {
		// the panel opens with the search left in it (the HD nick alone); cleared, its list grows
		onGl(() -> Game.settings().setNickSelectFilter("hd"));
		press(Keys.G);
		await("the sticker-set menu", () -> field(Game.dialogs(), "stickerSetSelectMenu") != null);
		Group menu = field(Game.dialogs(), "stickerSetSelectMenu");
		fill(field(menu, "nameText"), "");
		Table rows = field(menu, "scrollTable");
		assertEquals(onGl(() -> rows.getMinHeight()), onGl(() -> ((ScrollPane) field(menu, "scrollPane")).getHeight()));
		// the account's set 1: the first icon of the menu's rows
		click(onGl(() -> {
			for (Actor row : ((Group) field(field(Game.dialogs(), "stickerSetSelectMenu"), "scrollTable")).getChildren())
				if (!(row instanceof TextButton) && row instanceof Group && ((Group) row).hasChildren())
					return ((Group) row).getChildren().peek();
			return null;
		}));
		await("set 1 chosen", () -> Player.getStickerSet() == 1 && ((Actor) field(Game.dialogs(), "stickerSetSelectMenu")).getStage() == null);
		int second = Game.userDatabase().getStickerSet(1).getStickers()[1].getId();
		onGl(() -> Gdx.input.getInputProcessor().keyDown(Keys.NUM_2));
		await("sticker 2 of the set on the own cell", () -> ownBlob().getSticker() == second);
		onGl(() -> Gdx.input.getInputProcessor().keyUp(Keys.NUM_2));
		await("the sticker cleared on release", () -> ownBlob().getSticker() == 0);
	}

	@Test
	@Order(6)
	void wheelAndKeysZoom() {
		GameScreen game = Game.screens().getGameScreen();
		onGl(() -> game.setCameraScale(1));
		onGl(() -> Gdx.input.getInputProcessor().scrolled(0, 1));
		assertEquals(1.1f, game.getCameraScale(), 0.001);
		press(Keys.PLUS);
		press(Keys.PLUS);
		assertEquals(0.9f, game.getCameraScale(), 0.001);
		press(Keys.MINUS);
		assertEquals(1.0f, game.getCameraScale(), 0.001);
		press(Keys.PLUS);
		press(Keys.EQUALS);
		assertEquals(1.0f, game.getCameraScale(), 0.001);
	}

	@Test
	@Order(7)
	void theDqButtonOpensTheDqInfoBox() {
		// the FFA server is the DQ server: its timer shows the HUD's DQ button
		Actor dq = Game.screens().getHud().getDQbutton();
		await("the DQ button", () -> dq.isVisible());
		click(dq);
		await("the DQ info box", () -> shows(I18n.DQ_1.get()));
		onGl(() -> Game.dialogs().removeDQInfoBox());
	}

	@Test
	@Order(8)
	void rDropsStaleCellsOnlyAndKeepsLiveOnes() {
		// ejected mass that the stand-in stops sending without a removal: the program keeps it, not updated
		press(Keys.W);
		Object world = field(standInServer(), "world");
		int[] stale = new int[1];
		await("the ejected mass shown", () -> {
			synchronized (world) {
				List<?> ejected = field(world, "ejected");
				for (Object e : ejected)
					if (ejected(field(e, "id")) != null) {
						stale[0] = field(e, "id");
						return ejected.remove(e);
					}
			}
			return false;
		});
		await("the mass 3 s without an update", () -> System.currentTimeMillis()
				- ((Date) field(ejected(stale[0]), "updateTime")).getTime() > 3100);
		int own = onGl(GameActionsTest::ownBlobs);
		press(Keys.R);
		await("the stale mass dropped", () -> ejected(stale[0]) == null);
		assertEquals(own, (int) onGl(GameActionsTest::ownBlobs));
	}

	@Test
	@Order(9)
	void wHeldFeedsInTheSecondAutoFeedModeUntilReleased() {
		// from a fresh life, with the mass for several feeds (the held feed leaves the cell small)
		freshLife();
		onGl(() -> Game.settings().setAutoFeedWSecondMode(true));
		// the feeds of this hold: ejected mass newer than any the program shows now
		int before = onGl(() -> {
			int max = 0;
			for (Object b : level().getEjectedMass())
				max = Math.max(max, ((Blob) b).getId());
			return max;
		});
		Set<Integer> fed = new HashSet<>();
		onGl(() -> Gdx.input.getInputProcessor().keyDown(Keys.W));
		await("two feeds while W is held", () -> {
			for (Object b : level().getEjectedMass())
				if (((Blob) b).getId() > before)
					fed.add(((Blob) b).getId());
			return fed.size() >= 2;
		});
		onGl(() -> Gdx.input.getInputProcessor().keyUp(Keys.W));
		await("the feeding stopped at the stand-in", () -> !(Boolean) field(standInPlayer(), "feeding"));
		onGl(() -> Game.settings().setAutoFeedWSecondMode(false));
	}

	@Test
	@Order(10)
	void directedSplitsAndTheAzertySwap() {
		int[][] keyAndCells = {{Keys.A, 4}, {Keys.S, 4}, {Keys.D, 4}, {Keys.Z, 2}};
		for (int[] k : keyAndCells) {
			freshLife();
			press(k[0]);
			await("the split of key " + Keys.toString(k[0]), () -> ownBlobs() == k[1]);
		}
		freshLife();
		onGl(() -> Game.settings().setAzertyFix(true));
		press(Keys.Q);
		await("Q splits as A", () -> ownBlobs() == 4);
		freshLife();
		press(Keys.W);
		await("W splits as Z", () -> ownBlobs() == 2);
		press(Keys.Z);
		await("Z feeds as W", () -> level().getEjectedMass().size > 0);
		onGl(() -> Game.settings().setAzertyFix(false));
	}

	@Test
	@Order(11)
	void chatLinesKeepShownLanguagesAndCutRepeats() {
		onGl(() -> Game.settings().setShowRussianMessages(false));
		AdminTest.Player other = AdminTest.Player.join("Chatter");
		try {
			for (String line : new String[] {"no language", "heyyyyyy :en", "privet :ru", "to all :gl", "last :en"})
				other.say(line);
			message(m -> "last".equals(field(m, "message")));
			// repeats cut to three, the language suffix dropped; " :gl" shown whatever the settings
			message(m -> "heyyy".equals(field(m, "message")));
			message(m -> "to all".equals(field(m, "message")));
			// no suffix or a hidden language: no line
			assertEquals(0, (int) onGl(() -> {
				int n = 0;
				for (Object m : messages())
					if (((String) field(m, "message")).matches("no language.*|privet.*"))
						n++;
				return n;
			}));
		} finally {
			other.close();
			onGl(() -> Game.settings().setShowRussianMessages(true));
		}
	}

	@Test
	@Order(12)
	void theInfoLineShowsTheServersPlayersAndMass() {
		// the server's numbers (0x5A) in the game's info line: players online and their mass, not 0
		await("the server's numbers in the info line", () -> onGl(() -> ((GameScreen) screen()).getGameServer()
				.getRealtimeInfoShort()).matches(".*\\D[1-9]\\d*/100 online .*total mass: [1-9].*"));
	}

	/** Dies in the stand-in's world, then plays again from the death menu as a user does. */
	private static void freshLife() {
		dieInTheStandIn();
		await("the death menu", () -> Game.dialogs().deathMenuOpened && Player.isDead());
		click(I18n.PLAY.get());
		await("a new life", () -> !Game.dialogs().deathMenuOpened && ownBlobs() == 1);
	}

	/** The stand-in's world kills the program's player (as a larger cell would), 2 s into his life. */
	public static void dieInTheStandIn() {
		// a death in the first 2 s of a life respawns without the menu
		await("a life of 2 s", () -> System.currentTimeMillis() - (long) field(Game.screens().getGameScreen(), "screenStartTime") > 2100);
		Object world = field(standInServer(), "world");
		synchronized (world) {
			try {
				Method kill = world.getClass().getDeclaredMethod("kill", standInPlayer().getClass());
				kill.setAccessible(true);
				kill.invoke(world, standInPlayer());
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
	}

	private static Object standInServer() {
		return standInServer(8084);
	}

	/** the game server of the stand-in on the port */
	public static Object standInServer(int port) {
		try {
			java.lang.reflect.Field running = GameServerStandIn.class.getDeclaredField("RUNNING");
			running.setAccessible(true);
			return ((Map<?, ?>) running.get(null)).get(port);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** the program's player in the world of the FFA stand-in (its only connected player) */
	private static Object standInPlayer() {
		return standInPlayer(8084);
	}

	/** the program's player in the world of the stand-in on the port (its first connected player) */
	public static Object standInPlayer(int port) {
		for (Object p : (List<?>) field(field(standInServer(port), "world"), "players"))
			if (field(p, "connection") != null)
				return p;
		return null;
	}

	private static SnapshotArray<?> messages() {
		return field(Game.screens().getHud().getChat(), "messages");
	}

	private static Object message(Predicate<Object> which) {
		Object[] found = new Object[1];
		await("the chat line", () -> {
			for (Object m : messages())
				if (which.test(m))
					return (found[0] = m) != null;
			return false;
		});
		return found[0];
	}

	public static Level level() {
		return Game.screens().getLevel();
	}

	/** the program's own cells (the level's list has gaps while the socket thread changes it, as Level.act skips) */
	public static int ownBlobs() {
		int n = 0;
		for (Object blob : level().getBlobs())
			if (blob != null && ((Blob) blob).isPlayerClass())
				n++;
		return n;
	}

	/** the program's ejected mass of that id, or null */
	private static Blob ejected(int id) {
		for (Object blob : level().getEjectedMass())
			if (((Blob) blob).getId() == id)
				return (Blob) blob;
		return null;
	}

	public static Blob ownBlob() {
		for (Object blob : level().getBlobs())
			if (blob != null && ((Blob) blob).isPlayerClass())
				return (Blob) blob;
		return null;
	}
}
