package pw.mirivia.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pw.mirivia.ProgramUnderTest.await;
import static pw.mirivia.ProgramUnderTest.click;
import static pw.mirivia.ProgramUnderTest.field;
import static pw.mirivia.ProgramUnderTest.onGl;
import static pw.mirivia.ProgramUnderTest.screen;
import static pw.mirivia.screens.GameActionsTest.level;
import static pw.mirivia.screens.GameActionsTest.ownBlob;
import static pw.mirivia.screens.GameActionsTest.ownBlobs;
import static pw.mirivia.screens.GameActionsTest.standInServer;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import pw.mirivia.ProgramUnderTest;
import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;

/**
 * Challenges from mode select's Challenges button: the login asked first, the tower level's
 * challenges listed, a challenge played on its server (progress and completion from the game
 * stand-in, the account's next challenge from the web stand-in), back to the list when done, and
 * "Want more?" opening the next level once every challenge of the level is done.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ChallengesTest {

	@BeforeAll
	static void start() throws Exception {
		ProgramUnderTest.start();
		GameActionsTest.toModeSelect();
	}

	@Test
	@Order(1)
	void challengesAskForTheLoginFirst() {
		click(I18n.CHALLENGES.get());
		await("the login menu", () -> Game.dialogs().isLoginMenuOpened());
		// Challenges opened the login menu itself, so it is filled as it stands.
		ProgramUnderTest.submitLogin(field(Game.dialogs(), "loginMenu"), "1000001", "demo1234");
		await("the login", () -> Game.userAccount().isLoginPerformed() && !Game.userAccount().isLoginProceeding()
				&& !Game.dialogs().isLoginMenuOpened());
	}

	@Test
	@Order(2)
	void theLevelsChallengesAreListedWithTheCurrentOne() {
		// mode select reads the login when it is shown: back to the main menu and in again
		click((Actor) field(screen(), "backButton"));
		await("the main menu", () -> screen() instanceof MainMenuScreen);
		GameActionsTest.toModeSelect();
		click(I18n.CHALLENGES.get());
		await("the challenges", () -> screen() instanceof ChallengesSelectScreen);
		// find waits for the rows of challenges 1 and 10.
		ProgramUnderTest.find("#1: Reach 100 mass");
		ProgramUnderTest.find("#10: Reach 1000 mass");
	}

	@Test
	@Order(3)
	void aChallengeDoneOnItsServerOpensTheNext() {
		playChallenge(1, 100);
		// the cell's 100 reach the goal at once: progress, then completion, then the account's next phase
		await("completed", () -> Game.settings().isChallengeComplete() && Game.userAccount().getTowerData().getPhase() == 2);
		// At completion the progress is exactly the goal of 100.
		assertEquals(100, (int) field(Game.screens().getHud(), "currentChallengeProgress"));
		GameActionsTest.backFromTheGame(ChallengesSelectScreen.class);
		playChallenge(2, 200);
		// the stand-in sends the progress when the mass changes (the cell may eat some food meanwhile)
		grow(150);
		await("the progress of 150 of 200", () -> {
			int progress = field(Game.screens().getHud(), "currentChallengeProgress");
			// At least the 150 given, and below the goal of 200: food may add some, but the
			// challenge is not done.
			return progress >= 150 && progress < 200;
		});
		assertFalse(onGl(() -> Game.settings().isChallengeComplete()));
	}

	@Test
	@Order(4)
	void wantMoreOpensTheNextLevelOnceTheLevelIsDone() {
		// Challenge 2 is already being played from order 3, so its phase only grows.
		for (int phase = 2; phase <= 10; phase++) {
			if (phase > 2) {
				GameActionsTest.backFromTheGame(ChallengesSelectScreen.class);
				// The goal is 100 times the number: challenge 5 needs 500.
				playChallenge(phase, 100 * phase);
			}
			grow(100 * phase);
			int next = phase + 1;
			await("challenge " + phase + " done", () -> Game.settings().isChallengeComplete()
					&& Game.userAccount().getTowerData().getPhase() == (next > 10 ? 0 : next));
		}
		GameActionsTest.backFromTheGame(ChallengesSelectScreen.class);
		click(I18n.CHALLENGES_WANT_MORE.get());
		// level 2's challenges, its first one current
		ProgramUnderTest.find("#1: Reach 200 mass");
		// Phase 1 of the next level.
		assertEquals(1, (int) onGl(() -> Game.userAccount().getTowerData().getPhase()));
	}

	/** Clicks the challenge's row, then Play on its server's info. */
	private static void playChallenge(int number, int mass) {
		GameActionsTest.toServerInfo("#" + number + ": Reach " + mass + " mass");
		assertTrue(onGl(() -> Game.settings().isChallengeMode()));
		click(I18n.PLAY.get());
		await("playing the challenge", () -> screen() instanceof GameScreen && level() != null && ownBlobs() == 1);
	}

	/**
	 * The stand-in's world gives the program's cell the mass (as eating would): the cell of the
	 * program's own id, as the connection of the game left before may not have closed there yet.
	 */
	private static void grow(int mass) {
		// The id is read on the GL thread.
		int id = onGl(() -> ownBlob().getId());
		Object world = field(standInServer(8084), "world");
		synchronized (world) {
			for (Object player : (List<?>) field(world, "players"))
				for (Object cell : (List<?>) field(player, "cells"))
					if ((int) field(cell, "id") == id) {
						try {
							java.lang.reflect.Field f = cell.getClass().getDeclaredField("mass");
							f.setAccessible(true);
							f.setDouble(cell, mass);
						} catch (ReflectiveOperationException e) {
							throw new AssertionError(e);
						}
					}
		}
	}
}
