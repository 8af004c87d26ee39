package pw.mirivia.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pw.mirivia.ProgramUnderTest.await;
import static pw.mirivia.ProgramUnderTest.click;
import static pw.mirivia.ProgramUnderTest.clickField;
import static pw.mirivia.ProgramUnderTest.field;
import static pw.mirivia.ProgramUnderTest.press;
import static pw.mirivia.ProgramUnderTest.screen;
import static pw.mirivia.ProgramUnderTest.shows;
import static pw.mirivia.ProgramUnderTest.submitLogin;
import static pw.mirivia.ProgramUnderTest.type;
import static pw.mirivia.ProgramUnderTest.web;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.SnapshotArray;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import pw.mirivia.ProgramUnderTest;
import pw.mirivia.engine.Game;
import pw.mirivia.network.LobbySocket;
import pw.mirivia.resources.I18n;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.dialogs.Notification;
import stubs.game.GameServerStandIn;
import stubs.web.Accounts;

/**
 * The PvP arena, logged in as demo, with the rival as a plain lobby client: entry from mode
 * select through the login menu, lobby chat, the online list, search and its cancel, a match for
 * both, its result (51-55); calls, public stake, PvP balance; lobby codes.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class PvpArenaTest {

	/**
	 * The rival's account id; the match outcome and the calls address this player by it.
	 */
	static final String RIVAL_ID = "1000002";
	static Rival rival;

	@BeforeAll
	static void start() throws Exception {
		ProgramUnderTest.start();
	}

	@Test
	@Order(1)
	void pvpModeAsksTheLoginThenOpensTheArenaWithThePlayersOnline() throws Exception {
		clickField("playButton");
		click("I agree");
		await("mode select", () -> screen() instanceof ModeSelectScreen);
		ProgramUnderTest.find("Stand-in FFA");
		click(I18n.MODES.get());
		clickLaidOut("PvP Arena");
		await("the login menu", () -> Game.dialogs().isLoginMenuOpened());
		submitLogin(field(Game.dialogs(), "loginMenu"), Accounts.DEMO_ID, Accounts.DEMO_PASSWORD);
		await("the login", () -> Game.userAccount().isLoginPerformed() && !Game.dialogs().isLoginMenuOpened());
		toArena();
		// The rival logs in only once demo is in the arena, so each side's online list holds the
		// other.
		rival = Rival.login();
		// the lobby's list (21): the rival's row, and the rival's list holds demo
		await("the rival online", () -> shows("Rival"));
		rival.awaits("\"donid\":" + Accounts.DEMO_ID);
	}

	@Test
	@Order(2)
	void chatLinesReachTheOtherPlayer() {
		type("hello from demo\r");
		// The line reaches the rival with the language tag appended, as the lobby relays it.
		rival.awaits("\"data\":\"hello from demo :en\"");
		rival.send("41\"hello from rival :en\"");
		await("the rival's line", () -> shows("Rival: hello from rival"));
	}

	@Test
	@Order(3)
	void anUnpaidAccountIsRefusedPvpBalanceAndStakes() {
		// under 150 points donated in total (the login's donate_total)
		click(arena().refillBalanceButton);
		// Refused because the donated total is 0, under the 150 the login reports.
		await("the refill refused", () -> shows(I18n.PVP_PTS_CANNOT.get()) && shows(I18n.PVP_PTS_DONATED_TOTAL.get() + "0"));
		click(I18n.OK.get());
		click(arena().sellPvpBalanceButton);
		await("the sale refused", () -> shows(I18n.PVP_SELL_PVP_BALANCE.get()) && shows(I18n.PVP_PTS_DONATED_TOTAL.get() + "0"));
		click(I18n.OK.get());
		// stakes above the PvP balance (0) take no click; the box stays
		click(arena().findStakeMatchButton);
		click("10");
		assertTrue(shows(I18n.PVP_MAKE_STAKE_DESC.get()));
		click(I18n.PVP_I_DONT_WANT.get());
		await("the box closed", () -> !shows(I18n.PVP_MAKE_STAKE_DESC.get()));
	}

	@Test
	@Order(4)
	void theSearchIsCancelledFromTheOwnRow() {
		click(arena().findMatchButton);
		// The rival sees demo's state change to 2 on search and back to 1 on the cancel from
		// demo's own row.
		rival.awaits("\"donid\":" + Accounts.DEMO_ID + ",\"state\":2");
		clickRow("Demo");
		rival.awaits("\"donid\":" + Accounts.DEMO_ID + ",\"state\":1");
	}

	@Test
	@Order(5)
	void bothSearchingOpensTheMatchForBoth() {
		rival.send("32");
		// The button's label changes only after the rival's 32 arrives; then demo's click starts
		// the match for both.
		await("the opponent-ready label", () -> arena().findMatchButton.getText().toString().equals(I18n.PVP_FIND_NEW_MATCH_OPP_READY.get()));
		click(arena().findMatchButton);
		// awaits returns the whole message, whose data carries the match's game-server port.
		awaitMatch(rival.awaits("{\"code\":10,"));
	}

	@Test
	@Order(6)
	void theResultShowsTheNewRatingInTheLobbyChat() {
		// as the match's game server reports that demo ate the rival's last cell
		GameServerStandIn.outcome.accept(Integer.valueOf(Accounts.DEMO_ID), Integer.valueOf(RIVAL_ID));
		// Both ratings move by 16: the rival to 984, demo to 1016.
		rival.awaits("{\"code\":52,\"data\":\"984\"}");
		// The rating reaches demo's lobby chat only back in the arena, after the match is left.
		leaveMatch();
		await("the new rating", () -> shows(I18n.PVP_WIN_NEW_RATING.get() + "1016"));
	}

	@Test
	@Order(7)
	void aCallIsDeclinedAndAnAcceptedCallOpensTheMatch() {
		// demo calls the rival from its row; the rival gets the call and rejects it
		clickRow("Rival");
		click(I18n.PVP_SIMPLE_MATCH.get());
		// Here the call carries donid in quotes, unlike the online-list entries.
		rival.awaits("\"donid\":\"" + Accounts.DEMO_ID + "\"");
		rival.send("35" + Accounts.DEMO_ID);
		await("the rejection", () -> shows("Rival " + I18n.PVP_HAS_DECLINED.get()));
		// the rival calls demo, who accepts from the rival's row
		rival.send("33" + Accounts.DEMO_ID);
		await("the call shown", () -> notified(I18n.PVP_INVITE.get()) && shows(I18n.PVP_CALLING_YOU.get()));
		clickRow("Rival");
		click(I18n.PVP_YES_LETS_FIGHT.get());
		awaitMatch(rival.awaits("{\"code\":11,"));
		leaveMatch();
	}

	@Test
	@Order(8)
	void paidPointsConvertToPvpBalanceAndSellBack() {
		// the donated total is read at login: log out (the account box's info box), give, log in again
		clickField("backButton");
		await("mode select", () -> screen() instanceof ModeSelectScreen);
		clickField("backButton");
		await("the main menu", () -> screen() instanceof MainMenuScreen);
		clickField("loggedUserBox");
		click((Actor) field(field(Game.dialogs(), "userInfoBox"), "logoutIcon"));
		click(I18n.YES.get());
		await("the logout", () -> !Game.userAccount().isLoginPerformed());
		// 150 brings the donated total to exactly the amount the refusals in test 3 asked for.
		assertTrue(web.getAccounts().giveForTest(Accounts.DEMO_ID, 150, false));
		ProgramUnderTest.login(Accounts.DEMO_ID, Accounts.DEMO_PASSWORD);
		clickField("playButton");
		await("mode select", () -> screen() instanceof ModeSelectScreen);
		click(I18n.MODES.get());
		toArena();
		// 50 points to PvP balance
		click(arena().refillBalanceButton);
		click("50");
		click(I18n.YES.get());
		// 150 minus 50 leaves 100 on the account, checked on both the web side and the program
		// side.
		await("the PvP balance bought", () -> pvpBalance() == 50 && arena().balance.getText().toString().equals("50"));
		assertEquals("100", web.getAccounts().balanceOf(Accounts.DEMO_ID));
		assertEquals("100", Game.userAccount().getBalance());
		// 10 back, 1 commission
		click(arena().sellPvpBalanceButton);
		click("10");
		click((Actor) field(field(Game.dialogs(), "sellPvPBalanceBox"), "confirmConversionButton"));
		click(I18n.YES.get());
		// Selling 10 costs the PvP balance 11 (10 plus 1 commission): 50 − 11 = 39; the account
		// gets the 10, so 100 + 10 = 110.
		await("the PvP balance sold", () -> pvpBalance() == 39 && Game.userAccount().getBalance().equals("110"));
		assertEquals("110", web.getAccounts().balanceOf(Accounts.DEMO_ID));
	}

	@Test
	@Order(9)
	void aPublicStakeIsTakenAndTheLoserPaysIt() {
		// a public stake of 25 that the rival takes
		click(arena().findStakeMatchButton);
		click("25");
		// The rival sees demo's state 5 with the stake of 25 before taking it.
		rival.awaits("\"donid\":" + Accounts.DEMO_ID + ",\"state\":5,\"stake\":25");
		rival.send("37" + Accounts.DEMO_ID);
		awaitMatch(rival.awaits("{\"code\":11,"));
		// the rival wins: the loss and the stake paid (52, 55)
		GameServerStandIn.outcome.accept(Integer.valueOf(RIVAL_ID), Integer.valueOf(Accounts.DEMO_ID));
		// The loser pays the stake: 39 − 25 = 14.
		await("the stake paid", () -> pvpBalance() == 14);
		leaveMatch();
		// Demo's rating falls from 1016 to 999.
		await("the loss in the chat", () -> shows(I18n.PVP_LOST_NEW_RATING.get() + "999")
				&& shows(I18n.PVP_LOST_NEW_BALANCE.get() + "14") && arena().balance.getText().toString().equals("14"));
	}

	@Test
	@Order(10)
	void lobbyCodesShowTheirNoticesAndParseTheirData() {
		// These messages go straight into the program's lobby socket, without the rival.
		LobbySocket lobby = Game.connection().getLobbySocket();
		// errors the program's own checks keep the stand-in from sending: lobby chat notices
		lobby.onMessage("{\"code\":13,\"data\":9999}");
		lobby.onMessage("{\"code\":53}");
		lobby.onMessage("{\"code\":61}");
		lobby.onMessage("{\"code\":63}");
		for (I18n notice : new I18n[] {I18n.PVP_CONNECTION_ERROR, I18n.PVP_RATING_UPDATE_ERROR, I18n.PVP_CONVERT_ERROR, I18n.PVP_MIN_DONATE})
			await(notice.name(), () -> shows(notice.get()));
		// a staked call: the stake text is floored; a cancel from another player than the caller is a notice of its own
		lobby.onMessage("{\"code\":43,\"name\":\"x\",\"donid\":\"5\",\"mastername\":\"\",\"stake\":\"250.7\"}");
		await("the staked call", () -> notified(I18n.PVP_INVITE.get() + " (250"));
		lobby.onMessage("{\"code\":44,\"name\":\"y\",\"donid\":\"6\",\"mastername\":\"\"}");
		await("the other cancel", () -> notified("y(6)" + I18n.PVP_HAS_CANCELLED_PVP_REQUEST.get()));
		// top players: [pos, rating, games, name, level]
		lobby.onMessage("{\"code\":16,\"data\":[[1,1200.5,7,\"Top\",\"12\"]]}");
		LobbySocket.TopPlayerInfo top = (LobbySocket.TopPlayerInfo) lobby.getTopPlayers().first();
		// The games count is looked up by position 1 and gives the row's 7.
		assertEquals("Top 1200.5 12 7", top.getName() + " " + top.getRating() + " " + top.getLevel() + " " + lobby.getTotalGames(1));
		// not logged in (1): no search
		lobby.onMessage("{\"code\":1}");
		await("the search disabled", () -> arena().findMatchButton.isDisabled() && shows(I18n.PVP_NOT_LOGINED.get()));
	}

	/** true if a toast of the info stack says the text */
	static boolean notified(String text) {
		// Only Notification children of the info stack count; other actors there are skipped.
		for (Actor a : ((Group) field(Game.dialogs(), "infoStack")).getChildren())
			if (a instanceof Notification && ((Notification) a).getMessage().toString().contains(text))
				return true;
		return false;
	}

	static int pvpBalance() {
		return Game.connection().getLobbySocket().getBalance_pvp_of_logged_user();
	}

	private static void toArena() {
		if (!(screen() instanceof PvpArenaScreen))
			clickLaidOut("PvP Arena");
		awaitArena();
	}

	private static void awaitArena() {
		await("the arena logged in to the lobby", () -> screen() instanceof PvpArenaScreen
				&& Game.connection().getLobbySocket().isPvpLogged() && !arena().findMatchButton.isDisabled());
	}

	/** clicks the text once the list that holds it is laid out (a list's new rows have no place before) */
	static void clickLaidOut(String text) {
		Actor found = ProgramUnderTest.find(text);
		// Walks from the actor up to the root; any WidgetGroup still waiting for layout means the
		// position is not final yet.
		await("\"" + text + "\" laid out", () -> {
			for (Actor a = found; a != null; a = a.getParent())
				if (a instanceof WidgetGroup && ((WidgetGroup) a).needsLayout())
					return false;
			return found.getStage() != null;
		});
		click(found);
	}

	/** waits for the program on the match's game server that the lobby's "opponent found" names */
	static void awaitMatch(String found) {
		// Takes the digits after "data": from the message; without them the string stays whole and
		// parseInt throws.
		int port = Integer.parseInt(found.replaceAll(".*\"data\":(\\d+).*", "$1"));
		await("the match's game screen", () -> screen() instanceof GameScreen
				&& ((GameScreen) screen()).getGameServer().getPort() == port && GameServerStandIn.playersOn(port) == 1);
	}

	/** back to the arena from the match's pause menu, the rival back in the lobby too */
	static void leaveMatch() {
		// the game's first frames may still close popups: Esc again until the menu's back is clicked
		long[] pressed = {0};
		await("the pause menu's back", () -> {
			Object menu = field(Game.dialogs(), "pauseMenu");
			Actor back = menu == null ? null : field(menu, "backButton");
			if (back != null && back.getStage() != null) {
				click(back);
				return true;
			}
			// At most one Esc a second; each Esc toggles the menu, so faster presses could close
			// it again before it is seen.
			if (System.currentTimeMillis() - pressed[0] > 1000) {
				press(Input.Keys.ESCAPE);
				pressed[0] = System.currentTimeMillis();
			}
			return false;
		});
		awaitArena();
		// The rival leaves the match too, so the next test finds it in the lobby.
		rival.send("31");
	}

	static PvpArenaScreen arena() {
		return (PvpArenaScreen) screen();
	}

	/** clicks the action button at the end of the player's row of the online list */
	static void clickRow(String name) {
		await("the row of " + name, () -> {
			if (arena().onlinePanel.getScrollTable().needsLayout())
				return false;
			// The table's cells are flat: the row's action button is the sixth cell after the name
			// text, so a change in the row's columns moves it.
			SnapshotArray<Actor> cells = arena().onlinePanel.getScrollTable().getChildren();
			for (int i = 0; i < cells.size; i++)
				if (cells.get(i) instanceof Text && name.equals(((Text) cells.get(i)).getText().toString())) {
					click(cells.get(i + 6));
					return true;
				}
			return false;
		});
	}

	/** the second player: logs in to the web stand-in for its token and speaks to the lobby as LobbySocket does */
	public static final class Rival extends WebSocketClient {
		/**
		 * onMessage appends on the socket's thread while awaits reads and clears on the test
		 * thread; the copy-on-write list keeps both consistent.
		 */
		public final List<String> got = new CopyOnWriteArrayList<>();

		Rival() {
			super(URI.create("ws://lobby.example:9083"));
		}

		public static Rival login() throws Exception {
			HttpURLConnection c = (HttpURLConnection) URI.create("http://web.example/").toURL().openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				// The POST must answer 200 before tokenOf is read, so the token exists by then.
				out.write(("action=list&id=" + RIVAL_ID + "&pass=rival1234").getBytes(StandardCharsets.UTF_8));
			}
			assertEquals(200, c.getResponseCode());
			String token = web.getAccounts().tokenOf(RIVAL_ID);
			Rival r = new Rival();
			assertTrue(r.connectBlocking());
			r.send("11Rival");
			// The token goes twice, joined by a colon.
			r.send("21" + token + ":" + token);
			r.send("39");
			// Login blocks until the lobby's code 3; onMessage has already answered it.
			r.awaits("{\"code\":3,");
			return r;
		}

		/** waits for a message holding the text, then forgets it and the messages before it */
		public String awaits(String part) {
			String[] found = new String[1];
			await("the rival to get " + part, () -> {
				for (int i = 0; i < got.size(); i++)
					if (got.get(i).contains(part)) {
						found[0] = got.get(i);
						// The messages up to and including the match are dropped, so a later
						// awaits cannot match an earlier message again; awaits calls must follow
						// the order the messages arrive in.
						got.subList(0, i + 1).clear();
						return true;
					}
				return false;
			});
			return found[0];
		}

		@Override
		public void onMessage(String m) {
			got.add(m);
			// Every code 3 message is answered with 31 at once, without waiting for an awaits
			// call.
			if (m.startsWith("{\"code\":3,"))
				send("31");
		}

		@Override
		public void onOpen(ServerHandshake h) {
		}

		@Override
		public void onClose(int code, String reason, boolean remote) {
		}

		@Override
		public void onError(Exception e) {
		}
	}
}
