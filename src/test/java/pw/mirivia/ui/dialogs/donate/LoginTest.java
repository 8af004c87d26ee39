package pw.mirivia.ui.dialogs.donate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pw.mirivia.ProgramUnderTest.await;
import static pw.mirivia.ProgramUnderTest.click;
import static pw.mirivia.ProgramUnderTest.field;
import static pw.mirivia.ProgramUnderTest.onGl;
import static pw.mirivia.ProgramUnderTest.openLoginMenu;
import static pw.mirivia.ProgramUnderTest.screen;
import static pw.mirivia.ProgramUnderTest.shows;
import static pw.mirivia.ProgramUnderTest.submitLogin;
import static pw.mirivia.ProgramUnderTest.web;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import pw.mirivia.ProgramUnderTest;
import pw.mirivia.engine.Game;
import pw.mirivia.network.UserAccountWebApi;
import pw.mirivia.resources.I18n;
import stubs.web.Accounts;

/**
 * Login from the main menu's key: what the program makes of the web stand-in's answers (its
 * status codes, then the account's data), in order: refusals first (the banned account's box),
 * then the login past an overloaded server and the main menu's daily-reward badge.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LoginTest {

	@BeforeAll
	static void start() throws Exception {
		ProgramUnderTest.start();
	}

	@Test
	@Order(1)
	void wrongPasswordIsRefusedWithTheRecoveryOffer() {
		// The menu opened here stays open after each refusal, and the following tests submit to it
		// again.
		submitLogin(openLoginMenu(), Accounts.DEMO_ID, "not-the-password");
		// status 403
		await("the refusal", () -> shows(I18n.RECOVER_PASS.get()));
		assertFalse(Game.userAccount().isLoginPerformed());
		click(I18n.OK.get());
	}

	@Test
	@Order(2)
	void unknownAndNonNumericIdsAreRefused() {
		Object menu = field(Game.dialogs(), "loginMenu");
		// status 402
		submitLogin(menu, "999", "whatever1");
		await("id not found", () -> shows(I18n.ID_NOT_FOUND.get()));
		click(I18n.OK.get());
		// the menu's own check, before any request
		submitLogin(menu, "12a", "whatever1");
		await("only numbers", () -> shows(I18n.DONATE_ID_CAN_CONTAIN_ONLY_NUMBERS.get()));
		click(I18n.OK.get());
		// Neither of the two refused attempts logged in.
		assertFalse(Game.userAccount().isLoginPerformed());
	}

	@Test
	@Order(3)
	void bannedAccountGetsTheBannedBox() {
		// status 4031
		submitLogin(field(Game.dialogs(), "loginMenu"), Accounts.BANNED_ID, Accounts.BANNED_PASSWORD);
		await("the banned box", () -> shows(I18n.ACCOUNT_IS_BANNED_LONG.get()));
		click(I18n.OK.get());
		await("the banned box closed", () -> !shows(I18n.ACCOUNT_IS_BANNED_LONG.get()));
		assertFalse(Game.userAccount().isLoginPerformed());
	}

	@Test
	@Order(4)
	void bothRoutesOverloadedStopAfterOneFallback() {
		// morda and then the donate login answer "Site off-line": the login stops there instead
		// of going back to morda, and the third overloaded answer is never asked for
		web.setOverloaded(3);
		submitLogin(field(Game.dialogs(), "loginMenu"), Accounts.DEMO_ID, Accounts.DEMO_PASSWORD);
		await("both routes refused", () -> web.getOverloaded() == 1 && !Game.userAccount().isLoginProceeding());
		// a frame, in which a retry posted by the last refusal would start
		onGl(() -> {
		});
		assertFalse(Game.userAccount().isLoginProceeding() || Game.userAccount().isLoginPerformed());
		// The count is still 1 after that frame, so no retry took the third answer.
		assertEquals(1, web.getOverloaded());
	}

	@Test
	@Order(5)
	void rightPasswordLogsInThroughAnOverloadedServerAndFillsTheAccount() {
		// the menu stays open after a refusal: the user tries again; the server answers morda's
		// login "Site off-line" (503), so the login goes on through the donate login, which logs in
		web.setOverloaded(1);
		submitLogin(field(Game.dialogs(), "loginMenu"), Accounts.DEMO_ID, Accounts.DEMO_PASSWORD);
		await("the login", () -> Game.userAccount().isLoginPerformed() && !Game.userAccount().isLoginProceeding());
		UserAccountWebApi account = Game.userAccount();
		assertEquals(web.getAccounts().balanceOf(Accounts.DEMO_ID), account.getBalance());
		assertEquals("Demo", account.getMasterName());
		assertEquals(2, account.getSkins().size);
		assertEquals(1, account.getClans().size);
		assertEquals(1, account.getStickerSets().size);
		// the challenges screen reads the tower status and levels right after login
		assertTrue(account.getTowerData().getLevel() > 0 && account.getTowerLevelData().size > 0);
		// the main menu's user box shows the master name instead of the key; the settings keep the id
		await("the user box", () -> ((Actor) field(screen(), "loggedUserBox")).isVisible() && ProgramUnderTest.find("Demo") != null);
		assertFalse(Game.dialogs().isLoginMenuOpened());
		// The settings keep the id that was entered, not the master name.
		assertEquals(Accounts.DEMO_ID, Game.settings().getDonateId());
	}

	@Test
	@Order(6)
	void dailyRewardFromTheBalanceLogShowsTheBadgeUntilClaimed() {
		// the stand-in logs the day's reward at the first login of the day (the main menu's badge)
		Actor badge = field(screen(), "dailyRewardButton");
		await("the daily-reward badge", () -> Game.settings().isHasDailyReward() && badge.isVisible());
		click(badge);
		await("the reward", () -> shows(I18n.DAILY_REWARD_1.get()));
		click(I18n.THANK_YOU_SHORT.get());
		await("the badge gone", () -> !badge.isVisible());
		// Claiming the reward clears the setting as well as the badge.
		assertFalse(Game.settings().isHasDailyReward());
	}
}
