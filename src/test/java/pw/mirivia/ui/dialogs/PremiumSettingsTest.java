package pw.mirivia.ui.dialogs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pw.mirivia.ProgramUnderTest.await;
import static pw.mirivia.ProgramUnderTest.click;
import static pw.mirivia.ProgramUnderTest.field;
import static pw.mirivia.ProgramUnderTest.login;
import static pw.mirivia.ProgramUnderTest.shows;
import static pw.mirivia.ProgramUnderTest.web;

import java.util.Map;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import pw.mirivia.ProgramUnderTest;
import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;
import pw.mirivia.screens.PvpArenaTest.Rival;
import stubs.web.Accounts;

/**
 * The premium rows of the settings menu: refused with the program's message without a premium
 * login; once a test has given the account premium, each toggle reaches the web stand-in
 * (ACC:lobby_invis, ACC:hide_levels) and the program then reads the row as on; hiding also tells
 * the PvP lobby, so another player's list drops the account.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PremiumSettingsTest {

	@BeforeAll
	static void start() throws Exception {
		ProgramUnderTest.start();
	}

	@Test
	@Order(1)
	void premiumRowsAreRefusedWithoutAPremiumLogin() {
		// the same branch refuses a logged-out user and the stand-in's unpaid accounts: here before
		// any login
		SettingsMenuTest.open();
		SettingsMenuTest.clickRow("hideInPvpLobby");
		await("the premium message", () -> shows(I18n.ONLY_FOR_PREMIUMS.get()));
		click(I18n.OK.get());
		await("the message closed", () -> !shows(I18n.ONLY_FOR_PREMIUMS.get()));
		assertFalse(Game.userAccount().isChompiks());
		assertFalse((Boolean) field(standInAccount(), "lobbyInvis"));
	}

	@Test
	@Order(2)
	void premiumTogglesReachTheStandIn() throws Exception {
		// This closes the menu left open by test 1, so that the main menu's gear can open it again
		// below.
		click((Actor) field(Game.dialogs().getSettingsMenu(), "backButton"));
		// Premium is given before the login, so the account data the program receives already
		// carry it.
		assertTrue(web.getAccounts().giveForTest(Accounts.DEMO_ID, 0, true));
		login(Accounts.DEMO_ID, Accounts.DEMO_PASSWORD);
		assertTrue(Game.userAccount().isPremiumAccount());
		// another player in the PvP lobby sees Demo until Demo hides (lobby command 14)
		Rival rival = Rival.login();
		String demo = "\"donid\":" + Accounts.DEMO_ID;
		// Demo must be seen in the list first; otherwise its later absence proves nothing.
		rival.awaits(demo);
		SettingsMenuTest.open();
		SettingsMenuTest.clickRow("hideInPvpLobby");
		await("hidden in the PvP lobby", () -> Game.userAccount().isChompiks());
		assertTrue((Boolean) field(standInAccount(), "lobbyInvis"));
		await("Demo gone from the other's list", () -> {
			// Only the latest code-21 message counts, since earlier lists sent before the hide
			// still contain Demo.
			String list = null;
			for (String m : rival.got)
				if (m.startsWith("{\"code\":21,"))
					list = m;
			return list != null && !list.contains(demo);
		});
		rival.close();
		// The hide request has to finish before the second premium toggle is clicked.
		await("the request done", () -> field(Game.userAccount(), "buyingRequest") == null);
		SettingsMenuTest.clickRow("hideLevels");
		await("levels hidden", () -> Game.userAccount().isNonLevels());
		assertTrue((Boolean) field(standInAccount(), "hideLevels"));
	}

	private static Object standInAccount() {
		Map<String, ?> accounts = field(web.getAccounts(), "accounts");
		return accounts.get(Accounts.DEMO_ID);
	}
}
