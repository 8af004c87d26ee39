package pw.mirivia.desktop;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import pw.mirivia.engine.Game;
import pw.mirivia.screens.AbstractScreen;
import pw.mirivia.screens.MainMenuScreen;

/**
 * Starts the program as the launcher does (LWJGL3 backend; on a machine without a display under
 * Xvfb, which .ci/run starts) and waits for the main menu. The program's loop stays running: it
 * ends with this test's JVM, because Game.dispose() ends the whole JVM.
 */
class DesktopLauncherTest {

	@Test
	void startShowsTheMainMenu() throws Exception {
		Thread program = new Thread(() -> DesktopLauncher.main(new String[0]), "program");
		program.setDaemon(true);
		program.start();

		AbstractScreen screen = null;
		for (int i = 0; i < 600 && screen == null && program.isAlive(); i++) {
			Thread.sleep(100);
			if (Game.screens() != null)
				screen = Game.screens().getCurrentScreen();
		}
		// a few frames more, so that the menu is drawn and a failure while drawing shows
		Thread.sleep(2000);

		assertNotNull(screen, "the program reached no screen");
		assertInstanceOf(MainMenuScreen.class, screen);
		assertTrue(program.isAlive(), "the program stopped");
		assertInstanceOf(MainMenuScreen.class, Game.screens().getCurrentScreen());
	}
}
