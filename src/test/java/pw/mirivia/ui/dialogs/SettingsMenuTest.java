/*
 * Drives the desktop settings menu through its real UI, on one running program, and checks each
 * row where the program reads it: in the settings getters, rebuilt main-menu actors, the GL clear
 * colour, the preferences file, the window width and the console log. The tests share state and
 * must run in their declared order. The menu opened in the first test stays open through the
 * fourteenth, and every toggle persists into the next test. clickRow does nearly all the clicking:
 * it finds a row by the menu's field name, scrolls it into view and clicks it inside one polled
 * check. altEnter bypasses the stage and feeds raw GLFW key events to the backend.
 */
package pw.mirivia.ui.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pw.mirivia.ProgramUnderTest.await;
import static pw.mirivia.ProgramUnderTest.click;
import static pw.mirivia.ProgramUnderTest.field;
import static pw.mirivia.ProgramUnderTest.onGl;
import static pw.mirivia.ProgramUnderTest.press;
import static pw.mirivia.ProgramUnderTest.screen;
import static pw.mirivia.ProgramUnderTest.shows;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.FloatBuffer;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3FileHandle;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.BufferUtils;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.lwjgl.glfw.GLFW;

import pw.mirivia.ProgramUnderTest;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Graphics;
import pw.mirivia.engine.Settings;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.I18n.Language;
import pw.mirivia.resources.Textures;
import pw.mirivia.screens.MainMenuScreen;
import pw.mirivia.ui.components.Button;
import pw.mirivia.ui.components.Text;

/**
 * The settings menu from the main menu's gear, its desktop rows clicked as a user does, each
 * checked where the program reads it; then Alt+Enter and the console. In order, on one program:
 * each test leaves the menu open for the next.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SettingsMenuTest {

	@BeforeAll
	static void start() throws Exception {
		// Starts the program once for the whole class, so every test below acts on the same window
		// and settings.
		ProgramUnderTest.start();
	}

	@Test
	@Order(1)
	void theGearOpensTheMenuAndBackClosesIt() {
		// open waits until the menu is on stage, so the Back click below cannot land before the
		// menu exists.
		SettingsMenu menu = open();
		click(I18n.BACK.get());
		await("the menu closed", () -> menu.getStage() == null);
		assertTrue(screen() instanceof MainMenuScreen);
		// Reopened so that the next test, and every later one, starts with the menu already shown.
		open();
	}

	@Test
	@Order(2)
	void pixelBattleLookRebuildsTheMainMenu() {
		boolean pixel = Game.settings().isShowPixelBattle();
		// The gear actor is kept so that the identity check in the await proves the main menu was
		// rebuilt, not just repainted.
		Object gear = field(screen(), "settingsButton");
		clickRow("showPixelBattle");
		assertEquals(!pixel, Game.settings().isShowPixelBattle());
		// the main menu is built again, with or without the pixel-battle art
		await("the main menu rebuilt", () -> field(screen(), "settingsButton") != gear);
		// The expected texture follows the setting's new state. For example, pixel false becomes
		// true, so SETTINGS_PIXEL is expected.
		assertSame(pixel ? Textures.SETTINGS.get() : Textures.SETTINGS_PIXEL.get(), field(field(screen(), "settingsButton"), "texture"));
	}

	@Test
	@Order(3)
	void languageSwitchChangesTheFontsAndRebuildsTheMainMenu() {
		// The old Play button reference shows that switching language replaced the main menu's
		// actors.
		Object play = field(screen(), "playButton");
		clickRow("chinese");
		assertEquals(Language.CN, Game.settings().getLanguage());
		assertEquals("arial.otf", field(Font.MENU, "name"));
		assertNotSame(play, field(screen(), "playButton"));
		// Switching back leaves English and its font in place for the tests that follow.
		clickRow("english");
		assertEquals(Language.EN, Game.settings().getLanguage());
		assertEquals("movavi.otf", field(Font.MENU, "name"));
	}

	@Test
	@Order(4)
	void desktopControlRowsAreExclusive() {
		clickRow("gamepadControl");
		assertTrue(Game.settings().isUseController());
		// the two auto-W modes: one clears the other
		clickRow("autoFeedW");
		clickRow("autoFeedWsecondMode");
		assertTrue(Game.settings().isAutoFeedWsecondMode());
		assertFalse(Game.settings().isAutoFeedW());
	}

	@Test
	@Order(5)
	void mouseInfoLineAndChatLocationRows() {
		boolean split = Game.settings().isSplitByMouse();
		clickRow("splitByMouse");
		assertEquals(!split, Game.settings().isSplitByMouse());
		clickRow("infoLineDown");
		assertTrue(Game.settings().isInfoAtBottom());
		clickRow("chatBottom");
		assertTrue(Game.settings().isChatAtBottom());
	}

	@Test
	@Order(6)
	void rudenessLevelsWaitForHideRudeMessages() {
		SettingsMenu menu = Game.dialogs().getSettingsMenu();
		// Rows toggle relative to the current state, so the setting is forced off first. Only then
		// does the perc5 click prove that a disabled level is ignored.
		if (Game.settings().isHideRudeMessages())
			clickRow("hideRudeMessages");
		int level = Game.settings().getRudenessLevel();
		clickRow("perc5");
		assertEquals(level, Game.settings().getRudenessLevel());
		clickRow("hideRudeMessages");
		assertTrue(Game.settings().isHideRudeMessages());
		// The level buttons become enabled only after the toggle has been handled, so the test
		// polls instead of clicking at once.
		await("the levels enabled", () -> !((Button) field(menu, "perc5")).isDisabled());
		clickRow("perc5");
		// 80 is the level the perc5 row is expected to store.
		assertEquals(80, Game.settings().getRudenessLevel());
	}

	@Test
	@Order(7)
	void gradientBackgroundRenamesTheBackgroundColourRow() {
		clickRow("gradientBackground");
		assertTrue(Game.settings().isGradientBackground());
		await("the gradient edge row", () -> shows(I18n.GRADIENT_EDGE.get()));
	}

	@Test
	@Order(8)
	void nightModeAndACustomBackgroundSetTheClearColour() {
		boolean night = Game.settings().isNightMode();
		clickRow("nightMode");
		assertEquals(!night, Game.settings().isNightMode());
		assertEquals(night ? Graphics.BACKGROUND_COLOR : Graphics.NIGHT_BACKGROUND_COLOR, clearColour());
		// the swatch opens the colour picker once its row is checked
		clickRow("backgroundCustomColorEnabled");
		clickRow("backgroundCustomColor");
		ColorPicker picker = field(Game.dialogs(), "colorPicker");
		await("the colour picker", () -> picker != null && picker.getStage() != null);
		Actor blob = onGl(() -> ((Group) field(picker, "window2")).getChildren().peek());
		click(blob);
		await("the picker closed", () -> picker.getStage() == null);
		Color picked = blob.getColor();
		assertEquals(picked, Game.settings().getBackgroundCustomColor());
		assertEquals(picked, clearColour());
	}

	@Test
	@Order(9)
	void skinCachingAndClearCache() throws Exception {
		clickRow("cacheAll");
		assertEquals(Settings.TextureCachingSetting.ALL, Game.settings().getTextureCaching());
		// A skin file is planted in the cache folder so that clearing the cache has something to
		// remove.
		File cached = new File(Game.settings().getDataFolder().file(), "engine/serverskins/12.png");
		cached.getParentFile().mkdirs();
		// createNewFile returns false when the file is left over from an earlier run, so isFile
		// accepts that case too.
		assertTrue(cached.createNewFile() || cached.isFile());
		clickRow("clearCache");
		assertFalse(cached.exists(), "the skin cache is emptied");
	}

	@Test
	@Order(10)
	void dontShowMineFollowsShowInvisibleNicks() {
		SettingsMenu menu = Game.dialogs().getSettingsMenu();
		// Same reset as above: the dependent row must start hidden, with invisible nicks off.
		if (Game.settings().isShowInvisibleNicks())
			clickRow("showInvisibleNicks");
		assertFalse(((Actor) field(menu, "dontShowMyInvisibleNick")).isVisible());
		clickRow("showInvisibleNicks");
		await("the dependent row", () -> ((Actor) field(menu, "dontShowMyInvisibleNick")).isVisible());
		clickRow("dontShowMyInvisibleNick");
		assertTrue(Game.settings().isDontShowMyInvisibleNick());
		// turning invisible nicks off clears the dependent setting
		clickRow("showInvisibleNicks");
		assertFalse(Game.settings().isDontShowMyInvisibleNick());
	}

	@Test
	@Order(11)
	void vsyncAndMsaaReachTheFileTheLauncherReads() {
		// Both must start on, so each click turns its setting off. The defaults passed below (true
		// and 4) would make a missing key fail the check.
		assertTrue(Game.settings().isVsync() && Game.settings().isMsaa());
		clickRow("vsync");
		clickRow("msaa");
		// as DesktopLauncher.loadDesktopProperties reads it at the next start
		Preferences file = new Lwjgl3Preferences(new Lwjgl3FileHandle(new File("/mirivia_data", "game.settings"), FileType.External));
		assertFalse(file.getBoolean("vsync", true));
		assertEquals(0, file.getInteger("msaa", 4));
	}

	@Test
	@Order(12)
	void windowedFullscreenFillsTheDisplay() {
		// Both widths are read on the GL thread before the switch. The windowed width is the one
		// the test expects back afterwards.
		int display = onGl(() -> Gdx.graphics.getDisplayMode().width);
		int windowed = onGl(() -> Gdx.graphics.getWidth());
		SettingsMenu menu = Game.dialogs().getSettingsMenu();
		clickRow("windowedFullscreenMode");
		assertTrue(Game.settings().isFullscreen() && Game.settings().isBorderless());
		await("the window as wide as the display", () -> Gdx.graphics.getWidth() == display);
		// This row is expected to appear only once the fullscreen borderless mode is in effect.
		await("the +1 row", () -> ((Actor) field(menu, "plusOneFix")).isVisible());
		clickRow("windowedMode");
		assertFalse(Game.settings().isFullscreen());
		await("the window at 70%", () -> Gdx.graphics.getWidth() == windowed);
	}

	@Test
	@Order(13)
	void fastLoginRow() {
		boolean fast = Game.settings().getLoginMethod();
		clickRow("connectionMethod");
		assertEquals(!fast, Game.settings().getLoginMethod());
	}

	@Test
	@Order(14)
	void proxyRowsRewriteTheHosts() {
		// The originals are kept to check two things: that dontUseProxy restores the RTS address,
		// and that the CF proxy leaves the donate path unchanged.
		String rts = Game.settings().getRtsAddress();
		String donate = Game.userAccount().getDonatePath();
		clickRow("proxyRUS");
		assertEquals("ws://rts-cf-ru.server.example:8080", Game.settings().getRtsAddress());
		assertTrue(Game.userAccount().getDonatePath().contains("ruenter"));
		clickRow("proxyCF");
		assertEquals("wss://rts-cf.server.example:443", Game.settings().getRtsAddress());
		assertEquals(donate, Game.userAccount().getDonatePath());
		clickRow("dontUseProxy");
		assertEquals(rts, Game.settings().getRtsAddress());
	}

	@Test
	@Order(15)
	void altEnterTogglesFullscreen() throws Exception {
		SettingsMenu menu = Game.dialogs().getSettingsMenu();
		// Closing the menu here ends the chain of tests that share it, so the key events below
		// reach the game rather than the menu.
		click((Actor) field(menu, "backButton"));
		await("the menu closed", () -> menu.getStage() == null);
		int display = onGl(() -> Gdx.graphics.getDisplayMode().width);
		int windowed = onGl(() -> Gdx.graphics.getWidth());
		altEnter(true);
		await("fullscreen", () -> Gdx.graphics.getWidth() == display);
		altEnter(false);
		await("windowed", () -> Gdx.graphics.getWidth() == windowed);
	}

	@Test
	@Order(16)
	void theBackQuoteKeyOpensTheConsoleWithTheLog() {
		press(Input.Keys.GRAVE);
		assertTrue(Game.console().isOpened());
		// the program's own log lines, e.g. of the settings just changed
		Object log = field(Game.console(), "log");
		// The log is polled, since the line may only appear after the console's text has been
		// refreshed.
		await("the log shown", () -> ((Text) log).getText().toString().contains("gameModesUpdating"));
		press(Input.Keys.GRAVE);
		assertFalse(Game.console().isOpened());
	}

	/** Opens the settings menu with the main menu's gear, as a user does. */
	static SettingsMenu open() {
		click((Actor) field(screen(), "settingsButton"));
		await("the settings menu", () -> Game.dialogs().getSettingsMenu().getStage() != null);
		return Game.dialogs().getSettingsMenu();
	}

	/** Scrolls the menu to the row (a field of the menu) as a user does, and clicks it in the same frame. */
	static void clickRow(String name) {
		// The row is fetched by field name through reflection, so renaming a menu field breaks
		// every caller that passes that name.
		SettingsMenu menu = Game.dialogs().getSettingsMenu();
		Actor row = field(menu, name);
		ScrollPane pane = menu.getScrollPane();
		await(name + " in view", () -> {
			// The pane is laid out before coordinates are read, so row positions reflect any rows
			// that were just shown or hidden.
			pane.layout();
			Vector2 at = row.localToAscendantCoordinates(pane.getActor(), new Vector2());
			pane.scrollTo(at.x, at.y, row.getWidth(), row.getHeight(), false, true);
			// updateVisualScroll skips the smooth scroll, so the scroll position is final within
			// this same frame.
			pane.updateVisualScroll();
			pane.layout();
			// The row's centre, converted into the pane's own coordinates, is the point that the
			// bounds and hit tests below check.
			at = row.localToAscendantCoordinates(pane, new Vector2(row.getWidth() / 2, row.getHeight() / 2));
			// The click is refused if the centre lies outside the pane vertically or nothing
			// touchable is there. Returning false makes await retry on its next poll.
			if (at.y <= 0 || at.y >= pane.getHeight() || pane.hit(at.x, at.y, true) == null)
				return false;
			// in the same frame (the program runs at a few frames a second under Xvfb)
			click(row);
			return true;
		});
	}

	/** the colour the program clears the screen with */
	private static Color clearColour() {
		return onGl(() -> {
			// Sixteen floats leave room beyond the four RGBA values that the clear-colour query
			// writes.
			FloatBuffer rgba = BufferUtils.newFloatBuffer(16);
			Gdx.gl.glGetFloatv(GL20.GL_COLOR_CLEAR_VALUE, rgba);
			return new Color(rgba.get(0), rgba.get(1), rgba.get(2), rgba.get(3));
		});
	}

	/** Alt+Enter as the keyboard gives it: through the window's GLFW key callback, to the fullscreen setting given. */
	private static void altEnter(boolean fullscreen) throws Exception {
		// keyCallback is private to the backend's input class, so it is looked up by its signature
		// and opened with setAccessible.
		Method key = Class.forName("com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input")
				.getDeclaredMethod("keyCallback", long.class, int.class, int.class, int.class, int.class);
		key.setAccessible(true);
		onGl(() -> {
			try {
				// Alt is pressed first, so that when Enter arrives with the Alt modifier the
				// program sees the combination as a keyboard gives it.
				key.invoke(Gdx.input, 0L, GLFW.GLFW_KEY_LEFT_ALT, 0, GLFW.GLFW_PRESS, 0);
				key.invoke(Gdx.input, 0L, GLFW.GLFW_KEY_ENTER, 0, GLFW.GLFW_PRESS, GLFW.GLFW_MOD_ALT);
				key.invoke(Gdx.input, 0L, GLFW.GLFW_KEY_ENTER, 0, GLFW.GLFW_RELEASE, GLFW.GLFW_MOD_ALT);
			} catch (Exception e) {
				// Reflection failures are rethrown as an AssertionError, so the test fails instead
				// of silently skipping the keys.
				throw new AssertionError(e);
			}
		});
		// Alt is read when the queued Enter reaches the program: released once it has toggled the setting
		await("Alt+Enter handled", () -> Game.settings().isFullscreen() == fullscreen);
		onGl(() -> {
			try {
				// Alt is released only after the setting flipped. Releasing it earlier could let
				// the queued Enter be read without Alt.
				key.invoke(Gdx.input, 0L, GLFW.GLFW_KEY_LEFT_ALT, 0, GLFW.GLFW_RELEASE, 0);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}
}
