package pw.mirivia.ui.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pw.mirivia.ProgramUnderTest.await;
import static pw.mirivia.ProgramUnderTest.click;
import static pw.mirivia.ProgramUnderTest.field;
import static pw.mirivia.ProgramUnderTest.onGl;
import static pw.mirivia.ProgramUnderTest.press;
import static pw.mirivia.ProgramUnderTest.screen;
import static pw.mirivia.screens.GameActionsTest.level;
import static pw.mirivia.screens.GameActionsTest.ownBlob;
import static pw.mirivia.screens.GameActionsTest.ownBlobs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import pw.mirivia.ProgramUnderTest;
import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;
import pw.mirivia.screens.GameActionsTest;
import pw.mirivia.screens.GameScreen;

/**
 * Spectating and the pause menu on the FFA server of the stand-in, logged in as demo: spectate
 * from the server info, the pause menu by Esc (its Play joins) and F's local pause, a nick of the
 * account chosen in the pause menu's dropdown mid-game, Spectate from the death menu after a
 * death, then Play from the pause menu.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PauseMenuTest {

	@BeforeAll
	static void start() throws Exception {
		ProgramUnderTest.start();
		// Test 1 clicks Spectate on this server info page, so the page must be open before it
		// runs.
		GameActionsTest.toFfaServerInfo();
	}

	@Test
	@Order(1)
	void spectateFromServerInfoWatchesTheWorld() {
		click(I18n.SPECTATE.get());
		// The bots' blobs show the world is received, and zero own blobs tells spectating apart
		// from playing.
		await("spectating the bots", () -> screen() instanceof GameScreen && game().isSpectator()
				&& level() != null && level().getBlobs().size > 0 && ownBlobs() == 0);
	}

	@Test
	@Order(2)
	void escOpensThePauseMenuWhosePlayJoins() {
		press(Keys.ESCAPE);
		await("the pause menu", () -> pauseMenuShown());
		click(I18n.PLAY.get());
		// Exactly one own blob means the join spawned a single cell, and the spectator flag has
		// been cleared.
		await("playing", () -> !pauseMenuShown() && ownBlobs() == 1 && !game().isSpectator());
	}

	@Test
	@Order(3)
	void fPausesTheInputLocally() {
		Actor sign = field(Game.screens().getHud(), "pause");
		press(Keys.F);
		// F is pressed again at the end of this test, so later tests steer normally.
		assertTrue(onGl(() -> sign.isVisible()));
		// paused, the pointer no longer steers: the target stays at the camera's centre
		Camera camera = field(field(Game.inputs(), "keyboardMouseAdapter"), "camera");
		// Within 1 world unit of the camera's centre counts as not steered.
		assertEquals(0, onGl(() -> {
			// The pointer is 5 px from the right edge at mid height. If the pointer still steered,
			// the target would lie about half a screen right of the camera.
			Gdx.input.getInputProcessor().mouseMoved(Gdx.graphics.getWidth() - 5, Gdx.graphics.getHeight() / 2);
			return Game.inputs().getTarget().x - camera.position.x;
		}), 1);
		press(Keys.F);
		assertTrue(onGl(() -> !sign.isVisible()));
	}

	@Test
	@Order(4)
	void aNickOfTheAccountChosenMidGameRenamesTheCells() {
		// This is the cell's name before a nick is picked; the change below is measured against
		// it.
		assertEquals("PC Player", onGl(() -> ownBlob().getName()));
		press(Keys.ESCAPE);
		await("the pause menu", () -> pauseMenuShown());
		// the menu is built again when data arrive: find and click its dropdown in one frame
		await("the nick dropdown clicked", () -> {
			// The dropdown is read anew at each poll, because a rebuild replaces it and the older
			// one is off the stage.
			Actor dropdown = field(field(Game.dialogs(), "pauseMenu"), "dropdown");
			if (dropdown.getStage() != null)
				click(dropdown);
			return dropdown.getStage() != null;
		});
		// the nick with its password from the account's list; the stand-in checks it
		click("demo");
		// A non-zero skin shows that the account's data came with the nick, not only the name.
		await("the own cell named demo with its skin", () -> "demo".equals(ownBlob().getName()) && ownBlob().getSkin() != 0);
		// Continue closes the menu but stays in the game, so the next test dies while playing.
		click(I18n.CONTINUE.get());
		await("the pause menu closed", () -> !pauseMenuShown());
	}

	@Test
	@Order(5)
	void afterDeathSpectateFromTheDeathMenuThenPlayFromThePauseMenu() {
		GameActionsTest.dieInTheStandIn();
		await("the death menu", () -> Game.dialogs().deathMenuOpened);
		click(I18n.SPECTATE.get());
		// The cleared flag shows that Spectate also closed the death menu.
		await("spectating", () -> game().isSpectator() && !Game.dialogs().deathMenuOpened);
		press(Keys.ESCAPE);
		await("the pause menu", () -> pauseMenuShown());
		click(I18n.PLAY.get());
		await("playing again", () -> !pauseMenuShown() && ownBlobs() == 1 && !game().isSpectator());
	}

	private static boolean pauseMenuShown() {
		Actor menu = field(Game.dialogs(), "pauseMenu");
		// This is null until the menu is first built, and off the stage once it is closed.
		return menu != null && menu.getStage() != null;
	}

	private static GameScreen game() {
		return Game.screens().getGameScreen();
	}
}
