package pw.mirivia.screens;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static pw.mirivia.ProgramUnderTest.await;
import static pw.mirivia.ProgramUnderTest.click;
import static pw.mirivia.ProgramUnderTest.field;
import static pw.mirivia.ProgramUnderTest.screen;
import static pw.mirivia.ProgramUnderTest.shows;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pw.mirivia.ProgramUnderTest;
import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;

/** S1 main menu: version box (D26) from the stand-in's version file; Play asks the EULA, then S2. */
class MainMenuTest {

	@BeforeAll
	static void start() throws Exception {
		ProgramUnderTest.start();
	}

	@Test
	void versionLabelShowsTheLastOfficialVersion() {
		await("the version file", () -> Game.serverInfo().getGameVersionCode() > 0);
		click((Actor) field(screen(), "version"));
		await("the version box", () -> shows("(last official is 46030)"));
		click(I18n.OK.get());
	}

	@Test
	void playAsksTheEulaThenOpensModeSelect() {
		click((Actor) field(screen(), "playButton"));
		click("I agree");
		await("mode select", () -> screen() instanceof ModeSelectScreen);
		assertTrue(Game.settings().isEulaAccepted());
	}
}
