package pw.mirivia.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pw.mirivia.ProgramUnderTest.await;
import static pw.mirivia.ProgramUnderTest.click;
import static pw.mirivia.ProgramUnderTest.clickField;
import static pw.mirivia.ProgramUnderTest.field;
import static pw.mirivia.ProgramUnderTest.screen;
import static pw.mirivia.ProgramUnderTest.shows;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import pw.mirivia.ProgramUnderTest;
import pw.mirivia.data.GameServer;
import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;

/**
 * The main menu against a web stand-in that announces a newer version (46031): the update notice,
 * the version box, the sale badge from the discounted prices, Play (EULA, then mode select), and the
 * DQ star's box from the stand-in's dqjson, whose button opens the DQ server; a data file that
 * fails once is asked again.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MainMenuTest {

	@BeforeAll
	static void start() throws Exception {
		// read by the web stand-in when it starts
		System.setProperty("standin.version", "46031");
		// the first request of the square skins fails (status 500)
		System.setProperty("standin.failonce", "/engine/formobile/squareskins_json.txt");
		ProgramUnderTest.start();
	}

	@Test
	@Order(1)
	void newerVersionShowsTheUpdateNoticeAndTheVersionBox() {
		// the notice comes up over the privacy policy, so start()'s click on the policy's OK may
		// already land on the notice's Later, which alone marks the notice as seen
		String notice = I18n.NEW_VERSION_IS_AVAILABLE.get();
		await("the update notice", () -> shows(notice) || Game.getInstance().isNewVewsionNotified());
		if (shows(notice))
			click(I18n.LATER.get());
		await("the notice seen", () -> !shows(notice) && Game.getInstance().isNewVewsionNotified());
		click((Actor) field(screen(), "version"));
		await("the version box", () -> shows("(last official is 46031)"));
		click(I18n.OK.get());
	}

	@Test
	@Order(2)
	void discountedPriceShowsTheSaleBadge() {
		await("the sale badge", () -> Game.donateInfo().haveDiscounts() && ((Actor) field(screen(), "saleButton")).isVisible());
	}

	@Test
	@Order(3)
	void playAsksTheEulaThenOpensModeSelect() {
		clickField("playButton");
		click("I agree");
		await("mode select", () -> screen() instanceof ModeSelectScreen);
		assertTrue(Game.settings().isEulaAccepted());
		click((Actor) field(screen(), "backButton"));
		await("the main menu", () -> screen() instanceof MainMenuScreen);
	}

	@Test
	@Order(4)
	void dqStarOpensTheDqBoxWhichOpensTheDqServer() {
		Actor star = field(screen(), "dqButton");
		await("the DQ star", () -> Game.serverInfo().getDqServer1().length() > 0 && star.isVisible());
		click(star);
		click(I18n.DQ_GOTODQ.get());
		await("the DQ server's info", () -> screen() instanceof ServerInfoScreen);
		assertEquals(Game.serverInfo().getDqServer1(), ((GameServer) field(screen(), "gameServer")).getStats());
	}

	@Test
	@Order(5)
	void aFailedDataFileIsAskedAgainAndTheDownloadsGoOnOnce() {
		String folder = "/engine/formobile/";
		await("the last data file", () -> ProgramUnderTest.web.getRequests(folder + "sticker_sets_extended.txt") > 0);
		assertEquals(2, ProgramUnderTest.web.getRequests(folder + "squareskins_json.txt"));
		assertEquals(1, ProgramUnderTest.web.getRequests(folder + "multiskins_json.txt"));
	}
}
