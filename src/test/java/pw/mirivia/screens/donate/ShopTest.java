package pw.mirivia.screens.donate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pw.mirivia.ProgramUnderTest.await;
import static pw.mirivia.ProgramUnderTest.click;
import static pw.mirivia.ProgramUnderTest.field;
import static pw.mirivia.ProgramUnderTest.find;
import static pw.mirivia.ProgramUnderTest.onGl;
import static pw.mirivia.ProgramUnderTest.screen;
import static pw.mirivia.ProgramUnderTest.shows;
import static pw.mirivia.ProgramUnderTest.web;
import static pw.mirivia.screens.donate.ShopActions.clickText;
import static pw.mirivia.screens.donate.ShopActions.fillInView;
import static pw.mirivia.screens.donate.ShopActions.rowTexts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import pw.mirivia.ProgramUnderTest;
import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;
import pw.mirivia.screens.BalanceLogScreen;
import pw.mirivia.screens.MainMenuScreen;
import pw.mirivia.ui.components.Text;
import stubs.web.Accounts;

/**
 * The shop & account menu of the demo account, given 500 points before its login, its refreshed
 * balance, and what it opens: balance log, achievements, price list (the stand-in's sale: a nick
 * 80 instead of 100), the account's skins, clans and sticker sets with its search, balance refill
 * (desktop: the top-up site offered), and the cashback info from the main menu's user box.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ShopTest {

	/**
	 * Runs once. The ordered tests share one program and one login, and each test starts on the
	 * screen the one before it left.
	 */
	@BeforeAll
	static void start() throws Exception {
		ProgramUnderTest.start();
		// Given before the login, so the balance read at login is already 500.
		web.getAccounts().giveForTest(Accounts.DEMO_ID, 500, false);
		ProgramUnderTest.login(Accounts.DEMO_ID, Accounts.DEMO_PASSWORD);
		ShopActions.openShop();
	}

	@Test
	@Order(1)
	void shopShowsTheBalanceWithItsDifferenceAndRefreshesIt() {
		// 500 comes from the grant in start().
		await("the login's balance", () -> "500".equals(balanceLabel()));
		// a refresh shows the difference beside the new balance
		web.getAccounts().giveForTest(Accounts.DEMO_ID, 100, false);
		click((Actor) field(screen(), "refreshBalanceButton"));
		// 500 + 100 = 600. The label appends the difference from the balance it showed before.
		await("the refreshed balance", () -> "600(+100)".equals(balanceLabel()));
	}

	@Test
	@Order(2)
	void balanceLogListsTheAccountsEntries() {
		clickText(I18n.BALANCE_LOG_TITLE.get());
		await("the balance log", () -> screen() instanceof BalanceLogScreen);
		// The row of the test grant carries its amount.
		List<String> row = rowTexts("Given by a test");
		assertTrue(row.contains("500"), row.toString());
		assertTrue(shows("Account created"));
		back();
	}

	@Test
	@Order(3)
	void achievementsShowTheAccountsTiersAndRank() {
		clickText(I18n.YOUR_ACHIEVEMENTS.get());
		await("the achievements", () -> screen() instanceof AchievementsScreen);
		find("General");
		// level 12 reaches the tiers of 5 and 10 (10 + 20 of 60 points)
		assertTrue(rowTexts("Level").contains("30/60"), rowTexts("Level").toString());
		assertTrue(shows(I18n.ACHIEVEMENTS_RANK.get() + "1/4"));
		back();
	}

	@Test
	@Order(4)
	void priceListShowsTheStandInsPricesAndTheSale() {
		clickText(I18n.PRICES_TITLE.get());
		await("the price list", () -> screen() instanceof PriceListScreen);
		// Row texts in order: the title, the old price 100, then the sale price 80.
		assertEquals(List.of(I18n.PRICES_SKIN_SKIN_NEW.get(), "100", "80"), rowTexts(I18n.PRICES_SKIN_SKIN_NEW.get()));
		assertEquals(List.of(I18n.PRICES_HDSKIN_NEW.get(), "250"), rowTexts(I18n.PRICES_HDSKIN_NEW.get()));
		back();
	}

	@Test
	@Order(5)
	void accountListsOwnedItemsSearchesAndEdits() {
		clickText(I18n.USER_ACCOUNT_TITLE.get());
		await("the account", () -> screen() instanceof UserAccountScreen);
		for (String owned : new String[] {"DMO", "demo", "demohd", "Basic"})
			find(owned);
		// the search keeps the nicks with "hd"
		fillInView(field(screen(), "nameText"), "hd");
		await("the search", () -> shows(I18n.YOUR_SKINS.get() + " (1)") && !shows("DMO"));
		// The search also hides the account's sticker set.
		assertFalse(onGl(() -> shows("Basic")));
		clickText("demohd");
		// Waits for oldSkin to be set as well, not only for the screen type.
		await("the HD edit", () -> screen() instanceof SkinHdPurchasingScreen && field(screen(), "oldSkin") != null);
		// the nick of an owned skin is not to be changed
		assertTrue(onGl(() -> ((TextField) field(screen(), "nickText")).isDisabled()));
		click((Actor) field(screen(), "backButton"));
		await("the account with its search", () -> screen() instanceof UserAccountScreen && shows(I18n.YOUR_SKINS.get() + " (1)"));
		// Clears the search before leaving.
		fillInView(field(screen(), "nameText"), "");
		back();
	}

	@Test
	@Order(6)
	void refillOffersTheTopUpSiteOnDesktop() {
		click((Actor) field(screen(), "refillBalanceButton"));
		await("the refill menu", () -> field(Game.dialogs(), "balanceRefillMenu") != null);
		// On desktop the amount leads to the offer to open the top-up site.
		click((Actor) field(field(Game.dialogs(), "balanceRefillMenu"), "balance100"));
		find(I18n.OPEN_XSOLLA_SITE.get());
		assertTrue(shows(I18n.TOP_UP_TITLE.get()));
		click(I18n.CANCEL.get());
		await("the offer closed", () -> !shows(I18n.OPEN_XSOLLA_SITE.get()));
		// The refill menu has no close button here. It closes on a click on its background.
		clickCorner();
		await("the refill menu closed", () -> ((Actor) field(Game.dialogs(), "balanceRefillMenu")).getStage() == null);
	}

	@Test
	@Order(7)
	void userBoxShowsTheCashbackInfo() {
		// Test 6 leaves the shop menu open, so Back leads to the main menu.
		back();
		await("the main menu", () -> screen() instanceof MainMenuScreen);
		click((Actor) field(screen(), "loggedUserBox"));
		await("the info box", () -> field(Game.dialogs(), "userInfoBox") != null);
		click((Actor) field(field(Game.dialogs(), "userInfoBox"), "cashback_stickers_button"));
		// the stand-in's 10 % for all and none of the account's own
		find(I18n.CASHBACK_STICKERS_GLOBAL.get() + ": 10%");
		assertTrue(shows(I18n.CASHBACK_STICKERS_USER.get() + ": 0%"));
		assertTrue(shows(I18n.CASHBACK_STICKERS_TOTAL.get() + ": 10%"));
	}

	private static String balanceLabel() {
		return ((Text) field(screen(), "balance")).getText().toString();
	}

	private static void back() {
		// A new screen object is required, so the screen still shown before the click never
		// passes. Either target screen is accepted.
		Object from = screen();
		click((Actor) field(screen(), "backButton"));
		await("back", () -> screen() != from && (screen() instanceof DonateMainScreen || screen() instanceof MainMenuScreen));
	}

	/** Clicks the top left corner of the window, where a menu's dark background is. */
	private static void clickCorner() {
		onGl(() -> {
			// touchDown and touchUp at (3, 3) in screen coordinates, with y down from the top,
			// sent in one GL-thread task.
			Gdx.input.getInputProcessor().touchDown(3, 3, 0, Input.Buttons.LEFT);
			Gdx.input.getInputProcessor().touchUp(3, 3, 0, Input.Buttons.LEFT);
		});
	}
}
