package pw.mirivia.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pw.mirivia.ProgramUnderTest.await;
import static pw.mirivia.ProgramUnderTest.click;
import static pw.mirivia.ProgramUnderTest.clickField;
import static pw.mirivia.ProgramUnderTest.field;
import static pw.mirivia.ProgramUnderTest.fill;
import static pw.mirivia.ProgramUnderTest.moveMouse;
import static pw.mirivia.ProgramUnderTest.onGl;
import static pw.mirivia.ProgramUnderTest.press;
import static pw.mirivia.ProgramUnderTest.screen;
import static pw.mirivia.ProgramUnderTest.shows;
import static pw.mirivia.screens.GameActionsTest.level;
import static pw.mirivia.screens.GameActionsTest.ownBlob;
import static pw.mirivia.screens.GameActionsTest.ownBlobs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import pw.mirivia.ProgramUnderTest;
import pw.mirivia.data.PlayerColors;
import pw.mirivia.engine.Game;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;

/**
 * From the main menu into a game, in order: mode select (server list and online total from
 * the stand-ins), server select, server info and its statistics, the server info's favourite star
 * (login asked, added, removed), colour select, game screen with the world of the game-server
 * stand-in (the registered nick with its password), move, split.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PlayTest {

	@BeforeAll
	static void start() throws Exception {
		ProgramUnderTest.start();
	}

	@Test
	@Order(1)
	void modeSelectListsTheServersAndTheOnlineTotal() {
		clickField("playButton");
		click("I agree");
		await("mode select", () -> screen() instanceof ModeSelectScreen);
		// the list tab: the server of the stand-in's list; the total from realtime info
		ProgramUnderTest.find("Stand-in FFA");
		await("the online total", () -> shows(I18n.TOTAL_PLAYERS_ONLINE.get() + ": 0"));
	}

	@Test
	@Order(2)
	void aModeListsItsServersAndTheServerItsInfo() {
		click(I18n.MODES.get());
		// the modes tab lists every mode, also those without a server
		await("the modes list", () -> shows("Over Limit"));
		click("FFA");
		await("server select", () -> screen() instanceof ServerSelectScreen);
		click("Stand-in FFA");
		await("server info", () -> screen() instanceof ServerInfoScreen);
		// the server's entry of the stand-in's list, in red as the server of the daily quest
		await("the server's parameters", () -> shows(I18n.SERVER_NAME.get() + ": [RED]standinffa") && shows("/100"));
	}

	@Test
	@Order(3)
	void statisticsListTheServersPlayersAndClans() {
		click((Actor) field(screen(), "statisticsButton"));
		// today's table of the stand-in's statistics file for this server
		await("the players' statistics", () -> shows("standinffa") && shows("demo") && shows("34000"));
		click(I18n.CLANS.get());
		await("the clans' statistics", () -> shows("DMO"));
		press(Input.Keys.ESCAPE);
		await("the statistics closed", () -> !shows("34000"));
	}

	@Test
	@Order(4)
	void theFavouriteStarAsksForTheLoginThenAddsAndRemovesTheServer() {
		click(star());
		await("the login menu", () -> Game.dialogs().isLoginMenuOpened());
		ProgramUnderTest.submitLogin(field(Game.dialogs(), "loginMenu"), "1000001", "demo1234");
		await("the login", () -> Game.userAccount().isLoginPerformed() && !Game.userAccount().isLoginProceeding());
		await("the login menu closed", () -> !Game.dialogs().isLoginMenuOpened());
		click(star());
		await("the server a favourite", () -> Game.userAccount().isServerFavorite("standinffa")
				&& star().getTexture() == Textures.DONATE_FAVOURITE_SKIN.get().getTexture());
		click(star());
		await("the favourite removed", () -> !Game.userAccount().isServerFavorite("standinffa")
				&& star().getTexture() == Textures.DONATE_FAVOURITE_SKIN_OFF.get().getTexture());
	}

	@Test
	@Order(5)
	void typingASavedNickFillsItsSavedPassword() {
		// "pilot" played once with the password "one" (saved as the game does it)
		onGl(() -> {
			String name = Game.settings().getUserName();
			Game.settings().setUserName("pilot");
			Game.settings().setPassword("one");
			Game.settings().saveCurrentUser();
			Game.settings().setUserName(name);
			Game.settings().setPassword("");
		});
		await("the skins and clans", () -> Game.userDatabase().isSkinsReady() && Game.userDatabase().isClansReady());
		fill(field(screen(), "nameText"), "pilot");
		assertEquals("one", onGl(() -> Game.settings().getPassword()));
		onGl(() -> Game.settings().deleteUser("pilot"));
	}

	@Test
	@Order(6)
	void theColourPickerSetsTheColour() {
		click((Actor) field(screen(), "colorPickerButton"));
		Group picker = field(Game.dialogs(), "colorPicker");
		Color five = PlayerColors.getInstance().getColor(5);
		click(onGl(() -> {
			for (Actor a : ((Group) field(picker, "window2")).getChildren())
				if (a.getColor().equals(five))
					return a;
			return null;
		}));
		await("colour 5 chosen", () -> Game.settings().getSelectedColor() == 5 && picker.getStage() == null);
	}

	@Test
	@Order(7)
	void playJoinsTheWorldWithTheNickAndColour() {
		fill(field(screen(), "nameText"), "demo");
		fill(field(screen(), "passwordText"), "nickpass");
		click(I18n.PLAY.get());
		await("the game screen", () -> screen() instanceof GameScreen);
		await("the own blob and the bots", () -> ownBlobs() == 1 && level().getBlobs().size > 1);
		// the stand-in spawned the cell with the nick and the colour index the program sent
		int[] rgb = Colors.getColorSet(5);
		assertEquals("demo", onGl(() -> ownBlob().getName()));
		assertEquals(new Color(rgb[0] / 255f, rgb[1] / 255f, rgb[2] / 255f, 1).toString(), onGl(() -> ownBlob().getColor().toString()));
	}

	@Test
	@Order(8)
	void theBlobFollowsTheMouseAndSplits() {
		float x = onGl(() -> ownBlob().getX());
		moveMouse(Gdx.graphics.getWidth() - 5, Gdx.graphics.getHeight() / 2);
		await("the blob moving right", () -> ownBlob().getX() > x + 50);
		press(Input.Keys.SPACE);
		await("two own blobs", () -> ownBlobs() >= 2);
		assertTrue(Game.screens().isIngame());
	}

	private static Button star() {
		return onGl(() -> (Button) screen().getStage().getRoot().findActor("favServerMarker"));
	}
}
