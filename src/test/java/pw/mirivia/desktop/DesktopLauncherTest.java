package pw.mirivia.desktop;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static pw.mirivia.ProgramUnderTest.await;
import static pw.mirivia.ProgramUnderTest.onGl;
import static pw.mirivia.ProgramUnderTest.screen;

import com.badlogic.gdx.Gdx;

import java.io.File;

import org.junit.jupiter.api.Test;

import pw.mirivia.ProgramUnderTest;
import pw.mirivia.engine.Game;
import pw.mirivia.screens.MainMenuScreen;

/**
 * Start: the launcher opens the window and the program reaches the main menu, with its data
 * folder and log in the home folder, and the server data from the stand-in loaded.
 */
class DesktopLauncherTest {

	@Test
	void startShowsTheMainMenu() throws Exception {
		ProgramUnderTest.start();
		// a few frames more, so that a failure while drawing the menu shows
		long frame = onGl(() -> Gdx.graphics.getFrameId());
		// Thirty frames beyond the one read above.
		await("a few frames more", () -> Gdx.graphics.getFrameId() > frame + 30);
		assertTrue(screen() instanceof MainMenuScreen);
		// The home folder is the temporary one that start() set.
		assertTrue(new File(System.getProperty("user.home"), "mirivia_data/log.txt").isFile(), "the log is written");
		await("the server list", () -> Game.serverInfo().getGameServers() != null && Game.serverInfo().getGameServers().size > 0);
	}
}
