package pw.mirivia.network;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pw.mirivia.data.GameMode;
import pw.mirivia.data.GameServer;
import pw.mirivia.desktop.DesktopNativeService;
import pw.mirivia.desktop.DesktopPaymentService;
import pw.mirivia.engine.Game;
import pw.mirivia.game.Blob;
import pw.mirivia.game.Level;
import stubs.game.GameServerStandIn;

/**
 * Plays against the game-server stand-in with the program's own Connection, GameSocket and
 * Packages. The program needs a GL window, so this runs only with a display (e.g. xvfb-run).
 */
class GameStandInTest
{
	private static final int PORT = 18080;

	@BeforeAll
	static void startGame() throws Exception
	{
		assumeTrue(System.getenv("DISPLAY") != null, "needs a display");
		GameServerStandIn.start(PORT, 0);
		Game.getInstance().setServices(new DesktopNativeService(), new DesktopPaymentService());
		Thread app = new Thread(() -> new Lwjgl3Application(Game.getInstance(), new Lwjgl3ApplicationConfiguration()));
		app.setDaemon(true);
		app.start();
		waitFor(() -> Game.screens() != null && Game.connection() != null);
		Game.screens().toNewGame(new GameServer("localhost", PORT, "standin", new GameMode("FFA", "FFA")), false);
		waitFor(() -> ownBlobs() == 1);
	}

	@AfterAll
	static void stopServer()
	{
		GameServerStandIn.stop(PORT);
	}

	@Test
	void startGivesTheClientItsOwnBlob()
	{
		assertTrue(ownBlobs() == 1);
	}

	@Test
	void mouseMoveMovesTheBlobTowardIt() throws Exception
	{
		Blob blob = ownBlob();
		float x = blob.getX();
		float wireY = Game.screens().getLevel().getWorldBorder().getHeight() - blob.getY();
		Packages.mouseMove(x + 1500, wireY);
		waitFor(() -> ownBlob().getX() > x + 50);
	}

	@Test
	void splitGivesTwoBlobs() throws Exception
	{
		Packages.split();
		waitFor(() -> ownBlobs() >= 2);
	}

	@Test
	void chatLineComesBack() throws Exception
	{
		java.lang.reflect.Field field = pw.mirivia.ui.hud.Chat.class.getDeclaredField("messages");
		field.setAccessible(true);
		SnapshotArray messages = (SnapshotArray) field.get(Game.screens().getHud().getChat());
		int before = messages.size;
		Packages.sendChat("hello stand-in :gl");
		waitFor(() -> messages.size > before);
	}

	private static int ownBlobs()
	{
		Level level = Game.screens() == null ? null : Game.screens().getLevel();
		int n = 0;
		for (int i = 0; level != null && i < level.getBlobs().size; i++)
		{
			if (((Blob) level.getBlobs().get(i)).isPlayerClass())
			{
				n++;
			}
		}
		return n;
	}

	private static Blob ownBlob()
	{
		for (Object blob : Game.screens().getLevel().getBlobs())
		{
			if (((Blob) blob).isPlayerClass())
			{
				return (Blob) blob;
			}
		}
		return null;
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean())
		{
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(50);
		}
	}
}
