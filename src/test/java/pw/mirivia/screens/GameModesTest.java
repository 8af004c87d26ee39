package pw.mirivia.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pw.mirivia.ProgramUnderTest.await;
import static pw.mirivia.ProgramUnderTest.click;
import static pw.mirivia.ProgramUnderTest.field;
import static pw.mirivia.ProgramUnderTest.fill;
import static pw.mirivia.ProgramUnderTest.onGl;
import static pw.mirivia.ProgramUnderTest.press;
import static pw.mirivia.ProgramUnderTest.screen;
import static pw.mirivia.ProgramUnderTest.shows;
import static pw.mirivia.screens.GameActionsTest.level;
import static pw.mirivia.screens.GameActionsTest.ownBlobs;
import static pw.mirivia.screens.GameActionsTest.standInPlayer;
import static pw.mirivia.screens.GameActionsTest.standInServer;
import static pw.mirivia.screens.GameActionsTest.toServerInfo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import pw.mirivia.ProgramUnderTest;
import pw.mirivia.engine.Game;
import pw.mirivia.game.Blob;
import pw.mirivia.resources.I18n;
import pw.mirivia.ui.components.Text;

/**
 * The in-game actions that follow a server's mode, each on its server of the game stand-in, logged
 * in as demo: minion split / feed (MINIONWARS), run faster (SNAKEHERO), dual switch
 * (DUAL), virus release (VIRUSWARSFFA on press, EGGHUNT on release), the clan-house password
 * (CLANHOUSE), the level bars' info boxes, team choice (TEAMBASEDEFEND), the
 * winner's vote at a round's end (FATBOY-ARENA), pixel-battle drawing as a spectator, the
 * team colour chosen from the server info's colour line (TEAM), the pause menu's battle rating
 * and its link to the battle-rating menu (ARENA, a battle-rating server).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GameModesTest {

	@BeforeAll
	static void start() throws Exception {
		ProgramUnderTest.start();
		ProgramUnderTest.login("1000001", "demo1234");
		GameActionsTest.toModeSelect();
	}

	@Test
	@Order(1)
	void minionsSplitOnQAndFeedOnE() {
		play("Stand-in Minion Wars", 8095);
		await("the three minions", () -> minionCells() == 3);
		press(Keys.Q);
		await("every minion split", () -> minionCells() == 6);
		assertEquals(1, (int) onGl(GameActionsTest::ownBlobs));
		press(Keys.E);
		await("the minions' mass in the world", () -> level().getEjectedMass().size >= 3);
	}

	@Test
	@Order(2)
	void spaceRunsFasterInSnakeHeroWhileHeld() {
		play("Stand-in Snake Hero", 8090);
		onGl(() -> Gdx.input.getInputProcessor().keyDown(Keys.SPACE));
		await("running faster at the stand-in", () -> field(standInPlayer(8090), "runFaster"));
		onGl(() -> Gdx.input.getInputProcessor().keyUp(Keys.SPACE));
		await("running normally", () -> !(Boolean) field(standInPlayer(8090), "runFaster"));
		// the space bar runs, it does not split
		assertEquals(1, (int) onGl(GameActionsTest::ownBlobs));
	}

	@Test
	@Order(3)
	void tabSwitchesTheDualCell() {
		play("Stand-in Dual", 8091);
		await("the two dual cells", () -> ownBlobs() == 2);
		assertEquals(0, (int) field(standInPlayer(8091), "activeDual"));
		press(Keys.TAB);
		await("the second cell steered", () -> (int) field(standInPlayer(8091), "activeDual") == 1);
		press(Keys.TAB);
		await("the first cell steered", () -> (int) field(standInPlayer(8091), "activeDual") == 0);
	}

	@Test
	@Order(4)
	void vReleasesAVirusOnPressInVirusWars() {
		play("Stand-in Virus Wars", 8092);
		onGl(() -> Gdx.input.getInputProcessor().keyDown(Keys.V));
		await("the released virus shown", () -> viruses() == 1);
		onGl(() -> Gdx.input.getInputProcessor().keyUp(Keys.V));
	}

	@Test
	@Order(5)
	void vReleasesAVirusOnReleaseInEggHunt() {
		play("Stand-in Egg Hunt", 8093);
		onGl(() -> Gdx.input.getInputProcessor().keyDown(Keys.V));
		// a feed sent after the press: once the stand-in has its mass, it has had the press too
		press(Keys.W);
		Object world = field(standInServer(8093), "world");
		await("the feed at the stand-in", () -> {
			synchronized (world) {
				return !((List<?>) field(world, "ejected")).isEmpty();
			}
		});
		synchronized (world) {
			assertTrue(((List<?>) field(world, "viruses")).isEmpty(), "no egg on the press");
		}
		onGl(() -> Gdx.input.getInputProcessor().keyUp(Keys.V));
		await("the released egg shown", () -> viruses() == 1);
	}

	@Test
	@Order(6)
	void theClanHouseRefusesAWrongPasswordAndLetsTheRightOneIn() {
		toServer("Stand-in ClanHouse");
		fill(field(screen(), "clanHouseText"), "wrong");
		click(I18n.PLAY.get());
		await("the refusal", () -> shows(I18n.WRONG_SERVER_PASSWORD.get()));
		click(I18n.OK.get());
		await("back to server info", () -> screen() instanceof ServerInfoScreen);
		// a password with a blank goes to the server as typed, and is refused the same way
		fill(field(screen(), "clanHouseText"), "wrong one");
		click(I18n.PLAY.get());
		await("the refusal of the password with a blank", () -> shows(I18n.WRONG_SERVER_PASSWORD.get()));
		click(I18n.OK.get());
		await("back to server info", () -> screen() instanceof ServerInfoScreen);
		fill(field(screen(), "clanHouseText"), "clan");
		click(I18n.PLAY.get());
		await("playing in the clan house", () -> screen() instanceof GameScreen && level() != null && ownBlobs() == 1);
	}

	@Test
	@Order(8)
	void theTeamButtonsChooseATeamOnce() {
		play("Stand-in Team Base Defend", 8087);
		Actor team1 = field(Game.screens().getHud(), "team1Button");
		await("the team buttons", () -> team1.isVisible());
		click(team1);
		await("team 1 at the stand-in", () -> (int) field(standInPlayer(8087), "team") == 1);
		await("the team buttons hidden", () -> !team1.isVisible() && !((Actor) field(Game.screens().getHud(), "team2Button")).isVisible());
	}

	@Test
	@Order(9)
	void theRoundsWinnerVotesForTheNextRound() {
		Object world = field(standInServer(8089), "world");
		// a new round at the stand-in, so that the program plays rather than spectates
		setRoundStart(world, System.currentTimeMillis());
		toServer("Stand-in Fatboy");
		if (onGl(() -> shows(I18n.TEAM_IS_DENIED.get())))
			click(I18n.OK.get());
		click(I18n.PLAY.get());
		await("playing in the Fatboy arena", () -> screen() instanceof GameScreen && level() != null && ownBlobs() == 1);
		// the round ends: the program's player, the largest one, wins
		setRoundStart(world, System.currentTimeMillis() - 121000);
		Actor menu = ProgramUnderTest.find(I18n.LARGE.get());
		click(menu);
		click("MegaSplit");
		click((Actor) field(field(Game.dialogs(), "winnerVoteMenu"), "sendButton"));
		int[] vote = (int[]) field(world, "vote");
		await("the vote at the stand-in", () -> vote[0] == 3 && vote[1] == 2);
	}

	@Test
	@Order(7)
	void theLevelBarsOpenTheLevelInfoBoxes() {
		Actor global = field(Game.screens().getHud(), "levelBar");
		Actor season = field(Game.screens().getHud(), "levelSeasonBar");
		await("the level bars", () -> global.isVisible() && season.isVisible());
		// levels clickable (the default): the boxes with the account's level from the stand-in
		clickLeftEnd(((Group) global).getChildren().first());
		await("the global level box", () -> shown("globalLevelInfoBox"));
		assertEquals(I18n.LVL_POPUP_HINT_1.get() + "[GOLDENROD]12", onGl(() -> ((Text) field(field(Game.dialogs(), "globalLevelInfoBox"), "globalLevelText")).getText().toString()));
		click((Actor) field(field(Game.dialogs(), "globalLevelInfoBox"), "window2"));
		await("the global level box closed", () -> !shown("globalLevelInfoBox"));
		clickLeftEnd(((Group) season).getChildren().first());
		await("the season level box", () -> shown("seasonLevelInfoBox"));
		// 0x7B: the season's level (3), not the all-time one
		assertEquals(I18n.LVL_POPUP_HINT_1.get() + "[GOLDENROD]3", onGl(() -> ((Text) field(field(Game.dialogs(), "seasonLevelInfoBox"), "globalLevelText")).getText().toString()));
		click((Actor) field(field(Game.dialogs(), "seasonLevelInfoBox"), "window2"));
		await("the season level box closed", () -> !shown("seasonLevelInfoBox"));
	}

	@Test
	@Order(10)
	void aSpectatorDrawsPixelsInThePaletteColour() {
		toServer("Stand-in Pixel Battle");
		click(I18n.SPECTATE.get());
		await("spectating the pixel battle", () -> screen() instanceof GameScreen && level() != null
				&& Game.screens().getGameScreen().isSpectator() && Game.connection().getServerParams().isPixelsEnabled());
		Actor pixelart = field(Game.screens().getHud(), "pixelartButton");
		await("the pixel-art button", () -> pixelart.isVisible());
		click(pixelart);
		Actor red = field(Game.screens().getHud(), "pixelColor3");
		await("drawing mode and its palette", () -> Game.settings().isDrawingMode() && red.isVisible());
		click(red);
		assertEquals(117, (int) onGl(() -> Game.settings().getPixelColor()));
		// a tap on the field places a pixel; the stand-in sends it back to every player
		onGl(() -> {
			Gdx.input.getInputProcessor().touchDown(640, 300, 0, 0);
			Gdx.input.getInputProcessor().touchUp(640, 300, 0, 0);
		});
		// (the camera's moves draw in the colour chosen before)
		Object world = field(standInServer(8094), "world");
		int[][] drawn = new int[1][];
		await("the red pixel at the stand-in", () -> {
			synchronized (world) {
				for (Object p : (List<?>) field(world, "pixels"))
					if (((int[]) p)[2] == 117)
						return (drawn[0] = (int[]) p) != null;
			}
			return false;
		});
		int[] pixel = drawn[0];
		// (the socket thread makes the pixmap when the world's border arrives)
		await("the pixel drawn in the program's pixmap", () -> field(level(), "virtualPixmap") != null
				&& ((Pixmap) field(level(), "virtualPixmap")).getPixel((pixel[0] + 1000) / 10, (pixel[1] + 1000) / 10) != 0);
		click(pixelart);
		await("drawing mode off", () -> !Game.settings().isDrawingMode());
	}

	@Test
	@Order(11)
	void theTeamServersColourLineChoosesTheTeam() {
		toServer("Stand-in Teams");
		click((Actor) field(screen(), "colorLine"));
		click(I18n.BLUE.get());
		click(I18n.PLAY.get());
		await("the blue team at the stand-in", () -> screen() instanceof GameScreen && standInPlayer(8085) != null
				&& (int) field(standInPlayer(8085), "team") == 3);
	}

	@Test
	@Order(12)
	void theArenaPauseMenuShowsTheBattleRatingAndItsLinkOpensIt() {
		// a new round at the stand-in, so that the program plays rather than spectates
		setRoundStart(field(standInServer(8088), "world"), System.currentTimeMillis());
		// the list tab leaves ARENA servers out: by the modes tab and the mode's server select
		if (onGl(() -> screen() instanceof GameScreen))
			leaveGame();
		click(I18n.MODES.get());
		GameActionsTest.toScreenByRow("ARENA", ServerSelectScreen.class);
		click("Stand-in Arena");
		await("server info", () -> screen() instanceof ServerInfoScreen);
		if (onGl(() -> shows(I18n.TEAM_IS_DENIED.get())))
			click(I18n.OK.get());
		click(I18n.PLAY.get());
		await("playing in the arena", () -> screen() instanceof GameScreen && level() != null && ownBlobs() == 1);
		press(Keys.ESCAPE);
		// the stand-in's Arena ratings: Rival 1340, Demo 1210 (second)
		await("demo's rating and place in the pause menu", () -> {
			Actor menu = field(Game.dialogs(), "pauseMenu");
			Text rating = menu == null ? null : field(menu, "ratingValue");
			return rating != null && menu.getStage() != null && rating.isVisible() && "1210.0 (2)".equals(rating.getText().toString());
		});
		// the menu is built again when data arrive: find and click its link in one frame
		await("the battle-rating link clicked", () -> {
			Actor link = field(field(Game.dialogs(), "pauseMenu"), "battleRatingLink");
			if (link.getStage() != null && link.isVisible())
				click(link);
			return link.getStage() != null && link.isVisible();
		});
		await("the Arena's battle rating", () -> shown("battleRatingMenu") && shows("1340.0"));
	}

	/** Leaves the game to mode select, opens the server's info and plays there. */
	private static void play(String row, int port) {
		toServer(row);
		click(I18n.PLAY.get());
		await("playing on " + row, () -> screen() instanceof GameScreen && level() != null && ownBlobs() > 0
				&& standInPlayer(port) != null);
	}

	/** Opens the server's info from mode select, leaving the game first if in one. */
	private static void toServer(String row) {
		if (onGl(() -> screen() instanceof GameScreen))
			leaveGame();
		toServerInfo(row);
	}

	/** From the game by the pause menu's back button to server info, and by its back button to mode select. */
	private static void leaveGame() {
		GameActionsTest.backFromTheGame(ServerInfoScreen.class);
		click((Actor) field(screen(), "backButton"));
		await("mode select", () -> screen() instanceof ModeSelectScreen);
	}

	/** Clicks the actor 10 px from its left end (the HUD's buttons cover the level bars' middle; the bar groups have no size of their own). */
	private static void clickLeftEnd(Actor actor) {
		onGl(() -> {
			Vector2 at = actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(10, actor.getHeight() / 2)));
			Gdx.input.getInputProcessor().touchDown((int) at.x, (int) at.y, 0, Input.Buttons.LEFT);
			Gdx.input.getInputProcessor().touchUp((int) at.x, (int) at.y, 0, Input.Buttons.LEFT);
		});
	}

	private static boolean shown(String dialog) {
		Actor box = field(Game.dialogs(), dialog);
		return box != null && box.getStage() != null;
	}

	private static void setRoundStart(Object world, long time) {
		synchronized (world) {
			try {
				java.lang.reflect.Field start = world.getClass().getDeclaredField("roundStart");
				start.setAccessible(true);
				start.setLong(world, time);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** the minions' cells of the program's player at the stand-in */
	private static int minionCells() {
		Object world = field(standInServer(8095), "world");
		synchronized (world) {
			int n = 0;
			for (Object m : (List<?>) field(standInPlayer(8095), "minions"))
				n += ((List<?>) field(m, "cells")).size();
			return n;
		}
	}

	private static int viruses() {
		int n = 0;
		for (Object blob : level().getBlobs())
			if (blob != null && ((Blob) blob).isVirus())
				n++;
		return n;
	}
}
