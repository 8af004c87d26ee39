package pw.mirivia.screens.donate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pw.mirivia.ProgramUnderTest.await;
import static pw.mirivia.ProgramUnderTest.click;
import static pw.mirivia.ProgramUnderTest.field;
import static pw.mirivia.ProgramUnderTest.find;
import static pw.mirivia.ProgramUnderTest.moveMouse;
import static pw.mirivia.ProgramUnderTest.onGl;
import static pw.mirivia.ProgramUnderTest.screen;
import static pw.mirivia.ProgramUnderTest.shows;
import static pw.mirivia.ProgramUnderTest.type;
import static pw.mirivia.ProgramUnderTest.web;
import static pw.mirivia.screens.donate.ShopActions.choose;
import static pw.mirivia.screens.donate.ShopActions.clickInView;
import static pw.mirivia.screens.donate.ShopActions.clickText;
import static pw.mirivia.screens.donate.ShopActions.fillInView;
import static pw.mirivia.screens.donate.ShopActions.png;
import static pw.mirivia.screens.donate.ShopActions.refreshBalance;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import pw.mirivia.ProgramUnderTest;
import pw.mirivia.data.useritems.Clan;
import pw.mirivia.data.useritems.Skin;
import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;
import pw.mirivia.ui.components.Text;
import stubs.web.Accounts;

/**
 * Purchases of the demo account in the shop, against the web stand-in's prices (nick 80 on sale,
 * nick password 30, HD nick 250, upgrade 150, clan 300, clan password 50, rotating 100): a nick
 * skin with its image cropped in the resize menu and a sticker set assigned in the assign menu,
 * refused while unpaid; an HD nick; an upgrade to HD from the account's skins; a clan; edits charge
 * what their screen shows.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PurchaseTest {

	@BeforeAll
	static void start() throws Exception {
		ProgramUnderTest.start();
		ProgramUnderTest.login(Accounts.DEMO_ID, Accounts.DEMO_PASSWORD);
		ShopActions.openShop();
	}

	@Test
	@Order(1)
	void chosenImageIsCroppedRotatedAndZoomedInTheResizeMenu() throws Exception {
		clickText(I18n.SKIN_TITLE.get());
		await("the skin screen", () -> screen() instanceof SkinPurchasingScreen);
		clickInView(field(screen(), "skinButton"));
		choose(png(300, 200));
		await("the resize menu", () -> resizeMenu() != null);
		Object menu = resizeMenu();
		TextureRegion region = field(menu, "textureReg");
		// the middle square of the 300x200 image
		assertEquals(List.of(50, 0, 200, 200), bounds(region));
		click((Actor) field(menu, "rotateClockwise"));
		// After rotation the texture is 200 wide and 300 high, so the square moves to y = 50.
		await("the rotated image", () -> region.getTexture().getHeight() == 300 && bounds(region).equals(List.of(0, 50, 200, 200)));
		// the mouse wheel over the menu zooms in by 10 pixels a side
		moveMouse(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);
		// One wheel step inward trims 10 on each side: (0 + 10, 50 + 10) and 200 − 20 = 180.
		onGl(() -> Gdx.input.getInputProcessor().scrolled(0, -1));
		assertEquals(List.of(10, 60, 180, 180), onGl(() -> bounds(region)));
		click((Actor) field(menu, "okButton"));
		await("the image chosen", () -> resizeMenu() == null && field(screen(), "newSkinTexture") != null);
		assertTrue(onGl(() -> ((Actor) field(screen(), "skinCheck")).isVisible()));
	}

	@Test
	@Order(2)
	void unpaidAccountIsRefusedTheSkin() {
		fillInView(field(screen(), "nickText"), "newbie");
		await("the nick", () -> "newbie".equals(field(screen(), "newNick")));
		clickInView(field(screen(), "buyButton"));
		find(I18n.NOT_ENOUGH_MONEY.get());
		click(I18n.OK.get());
		// 0 means no account owns the nick, so nothing was sold.
		assertEquals(0, web.getAccounts().nickOwner("newbie"));
	}

	@Test
	@Order(3)
	void paidSkinWithAnAssignedStickerSetIsBought() {
		web.getAccounts().giveForTest(Accounts.DEMO_ID, 2000, false);
		// The program re-reads the balance before Buy compares it with the price.
		refreshBalance("2000");
		// the balance label carries the difference; Buy compares the price with the balance
		await("the difference", () -> "2000(+2000)".equals(((Text) field(screen(), "balance")).getText().toString()));
		fillInView(field(screen(), "passwordText"), "pw");
		// the account's sticker sets after "none"
		clickInView(field(screen(), "stickerSetButton"));
		await("the assign menu", () -> field(Game.dialogs(), "stickerSetAssignMenu") != null);
		// Index 0 is "none", so index 1 is the account's first sticker set.
		click(setButtons(field(Game.dialogs(), "stickerSetAssignMenu")).get(1));
		await("set 1 assigned", () -> field(screen(), "newStickerSet") != null && shows("Basic"));
		// 110 is the nick on sale at 80 plus the nick password at 30.
		assertEquals("110", price());
		buy(I18n.ITEM_PURCHASED.get());
		assertEquals(Integer.parseInt(Accounts.DEMO_ID), web.getAccounts().nickOwner("newbie"));
		assertEquals("pw", web.getAccounts().nickPassword("newbie"));
		// 2000 − 110 = 1890.
		assertEquals("1890", web.getAccounts().balanceOf(Accounts.DEMO_ID));
		Skin skin = skin("newbie");
		assertEquals(1, skin.getDefaultStickerSet());
		assertTrue(skin.hasSkin());
		assertEquals("1890", Game.userAccount().getBalance());
	}

	@Test
	@Order(4)
	void hdSkinIsBought() throws Exception {
		click((Actor) field(screen(), "backButton"));
		await("the shop", () -> screen() instanceof DonateMainScreen);
		clickText(I18n.SKIN_HD_TITLE.get());
		await("the HD skin screen", () -> screen() instanceof SkinHdPurchasingScreen);
		fillInView(field(screen(), "nickText"), "newbiehd");
		// a char erased with backspace is gone from the nick that is bought
		type("s");
		await("the longer nick", () -> "newbiehds".equals(field(screen(), "newNick")));
		type("\b");
		await("the nick", () -> "newbiehd".equals(field(screen(), "newNick")));
		chooseImage("skinButton");
		assertEquals("250", price());
		buy(I18n.ITEM_PURCHASED.get());
		assertTrue(skin("newbiehd").isHdSkin());
		// 1890 − 250 = 1640.
		assertEquals("1640", web.getAccounts().balanceOf(Accounts.DEMO_ID));
	}

	@Test
	@Order(5)
	void skinIsUpgradedToHdFromTheAccount() throws Exception {
		// the upgrade icon follows the row of a nick with an image that is not HD
		Actor row = find("demo").getParent();
		Group table = row.getParent();
		clickInView(onGl(() -> table.getChildren().get(table.getChildren().indexOf(row, true) + 1)));
		await("the upgrade screen", () -> screen() instanceof SkinUpgradeToHDScreen);
		chooseImage("hdSkinButton");
		assertEquals("150", price());
		buy(I18n.CHANGES_SAVED.get());
		assertTrue(skin("demo").isHdSkin());
		// 1640 − 150 = 1490.
		assertEquals("1490", web.getAccounts().balanceOf(Accounts.DEMO_ID));
	}

	@Test
	@Order(6)
	void clanIsBought() throws Exception {
		click((Actor) field(screen(), "backButton"));
		await("the shop", () -> screen() instanceof DonateMainScreen);
		clickText(I18n.CLAN_TITLE.get());
		await("the clan screen", () -> screen() instanceof ClanPurchasingScreen);
		fillInView(field(screen(), "clanText"), "NEW");
		fillInView(field(screen(), "passwordText"), "cp");
		chooseImage("skinButton");
		// The clan at 300 plus its password at 50 makes 350; 1490 − 350 = 1140.
		assertEquals("350", price());
		buy(I18n.ITEM_PURCHASED.get());
		Clan clan = onGl(() -> {
			for (Clan c : Game.userAccount().getClans())
				if (c.getClanPrefix().equals("NEW"))
					return c;
			return null;
		});
		assertEquals("cp", clan.getPassword());
		assertEquals("1140", web.getAccounts().balanceOf(Accounts.DEMO_ID));
	}

	@Test
	@Order(7)
	void editsChargeWhatTheirScreenShowsAndAnUnchangedPasswordIsFree() {
		// the clan's password is sent again unchanged: nothing to pay
		clickText("NEW");
		await("the clan edit", () -> screen() instanceof ClanPurchasingScreen && field(screen(), "oldClan") != null);
		assertEquals("0", price());
		buy(I18n.CHANGES_SAVED.get());
		// the HD nick "demo" with its password gets rotation: only rotation is paid
		clickText("demo");
		await("the HD edit", () -> screen() instanceof SkinHdPurchasingScreen && field(screen(), "oldSkin") != null);
		clickInView(field(screen(), "rotatingSkinButton"));
		// The price is recalculated after the toggle, so it is awaited: only rotation, 100, is
		// charged; 1140 − 100 = 1040.
		await("the price", () -> "100".equals(price()));
		buy(I18n.CHANGES_SAVED.get());
		assertEquals("1040", web.getAccounts().balanceOf(Accounts.DEMO_ID));
		// The password of "demo" is still the one set before.
		assertEquals("nickpass", web.getAccounts().nickPassword("demo"));
		assertTrue(skin("demo").isRotatingSkin());
	}

	/** Picks a PNG for the screen's image button and OKs the resize menu. */
	private static void chooseImage(String button) throws Exception {
		clickInView(field(screen(), button));
		// A square image, so the crop already covers all of it.
		choose(png(512, 512));
		await("the resize menu", () -> resizeMenu() != null);
		click((Actor) field(resizeMenu(), "okButton"));
		await("the image chosen", () -> resizeMenu() == null && field(screen(), "newSkinTexture") != null);
	}

	/** Clicks the screen's buy button, OKs the answer and waits for the account screen. */
	private static void buy(String answer) {
		clickInView(field(screen(), "buyButton"));
		// The answer and the delay notice form one text, joined by ". ".
		find(answer + ". " + I18n.WE_NEED_SOME_TIME.get());
		click(I18n.OK.get());
		await("the account screen", () -> screen() instanceof UserAccountScreen);
	}

	private static String price() {
		return onGl(() -> ((Text) field(screen(), "totalPrice")).getText().toString());
	}

	private static Skin skin(String nick) {
		return onGl(() -> {
			for (Skin s : Game.userAccount().getSkins())
				if (s.getNick().equals(nick))
					return s;
			throw new AssertionError("no skin " + nick);
		});
	}

	private static Object resizeMenu() {
		Actor menu = field(Game.dialogs(), "skinResizeMenu");
		// A menu kept in the dialogs but off the stage counts as closed.
		return menu != null && menu.getStage() != null ? menu : null;
	}

	private static List<Integer> bounds(TextureRegion r) {
		return List.of(r.getRegionX(), r.getRegionY(), r.getRegionWidth(), r.getRegionHeight());
	}

	/** the set buttons of the assign menu (128 x 128), "none" first */
	private static List<Actor> setButtons(Group menu) {
		List<Actor> found = new ArrayList<>();
		onGl(() -> collect(menu, found));
		return found;
	}

	private static void collect(Group group, List<Actor> found) {
		for (Actor a : group.getChildren()) {
			// Buttons are found by their exact 128 x 128 size at any depth; a change in that size
			// makes the list empty.
			if (a.getWidth() == 128 && a.getHeight() == 128)
				found.add(a);
			if (a instanceof Group)
				collect((Group) a, found);
		}
	}
}
