/*
 * Drives the sticker shop through its UI as one ordered run: the categories list, an owned set, a
 * purchase refused for lack of points, a paid purchase and the sort orders. The tests share one
 * program, one login and the screen each test leaves open, and the account's points carry over
 * from test to test, so the @Order values must be kept. List rows are read from the screen's
 * "scrollTable" by collecting visible texts depth first, and price and menu checks reuse that same
 * walk. Menus are closed by a raw touch near the window's corner.
 */
package pw.mirivia.screens.donate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pw.mirivia.ProgramUnderTest.await;
import static pw.mirivia.ProgramUnderTest.click;
import static pw.mirivia.ProgramUnderTest.field;
import static pw.mirivia.ProgramUnderTest.find;
import static pw.mirivia.ProgramUnderTest.onGl;
import static pw.mirivia.ProgramUnderTest.screen;
import static pw.mirivia.ProgramUnderTest.shows;
import static pw.mirivia.ProgramUnderTest.web;
import static pw.mirivia.screens.donate.ShopActions.clickInView;
import static pw.mirivia.screens.donate.ShopActions.clickText;
import static pw.mirivia.screens.donate.ShopActions.refreshBalance;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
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
import pw.mirivia.data.useritems.StickerSet;
import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.components.TextButton;
import stubs.web.Accounts;

/**
 * Sticker-shop categories and the sticker shop of category "Emotions" (the stand-in's
 * sets Basic: id 1, free, owned by the demo; Faces: id 3, 300; Aliens: id 4, 100; cashback 10 %):
 * an owned set shows as owned, a set is refused while unpaid and bought with the cashback box
 * after, and each sort order sorts as its label says.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StickerShopTest {

	@BeforeAll
	static void start() throws Exception {
		ProgramUnderTest.start();
		// No points are given before this login, which the refusal in order 3 depends on.
		ProgramUnderTest.login(Accounts.DEMO_ID, Accounts.DEMO_PASSWORD);
		ShopActions.openShop();
	}

	@Test
	@Order(1)
	void categoriesListTheStandInsCategoriesWithTheirSizes() {
		clickText(I18n.STICKERS_SHOP.get());
		await("the categories", () -> screen() instanceof StickersShopCategoriesScreen);
		// Column 0 is each row's first text and column 1 its second, so titles and sizes line up
		// by row index and indexOf picks a category's size.
		List<String> titles = rowTexts(0);
		List<String> sizes = rowTexts(1);
		assertEquals(List.of(I18n.CATEGORIES.get(), "Search by title", "New Sticker Packs"), titles.subList(0, 3));
		// the stand-in's categories with the number of their sets
		assertEquals("3", sizes.get(titles.indexOf("Emotions")));
		assertEquals("1", sizes.get(titles.indexOf("Animals")));
		// Five rows: the three fixed header rows plus Emotions and Animals.
		assertEquals(5, titles.size());
		clickText("Emotions");
		// The wait includes the Faces row because the next tests read it from this screen.
		await("the shop of Emotions", () -> screen() instanceof StickersShopScreen && shows("Faces"));
	}

	@Test
	@Order(2)
	void setOwnedAtLoginShowsAsOwned() {
		// an owned set's row has a check mark in place of its price, and its menu no Buy
		assertEquals("300", priceOf("Faces"));
		// Null means the row holds one visible text, its title.
		assertNull(priceOf("Basic"));
		clickText("Basic");
		find(I18n.ALREADY_PURCHASED.get());
		// The menu's actors are walked on the GL thread, where the scene graph is changed.
		assertFalse(onGl(() -> menuShows(I18n.BUY.get())));
		closeMenu();
	}

	@Test
	@Order(3)
	void unpaidAccountIsRefusedTheSet() {
		clickText("Faces");
		click(I18n.BUY.get());
		find(I18n.NOT_ENOUGH_MONEY.get());
		click(I18n.OK.get());
		closeMenu();
		// The server balance is still 0, so nothing was taken.
		assertEquals("0", web.getAccounts().balanceOf(Accounts.DEMO_ID));
	}

	@Test
	@Order(4)
	void boughtSetShowsTheCashbackBoxThenShowsAsOwned() {
		web.getAccounts().giveForTest(Accounts.DEMO_ID, 1000, false);
		// Refreshing makes the program's account hold the new 1000 before Buy is pressed.
		refreshBalance("1000");
		clickText("Faces");
		click(I18n.BUY.get());
		find(I18n.ITEM_PURCHASED.get());
		click(I18n.OK.get());
		// 10 % of 300
		find(I18n.CASHBACK_TITLE.get());
		assertTrue(shows("+30"));
		click(I18n.THANK_YOU_SHORT.get());
		await("the shop again", () -> screen() instanceof StickersShopScreen && shows("Faces"));
		// 1000 - 300 = 700; the +30 cashback shown does not appear in this server balance.
		assertEquals("700", web.getAccounts().balanceOf(Accounts.DEMO_ID));
		assertTrue(onGl(() -> {
			// The elements are cast to StickerSet, and id 3 is Faces.
			for (Object s : Game.userAccount().getStickerSets())
				if (((StickerSet) s).getId() == 3)
					return true;
			return false;
		}));
		// Faces now reads like Basic in order 2: a row without a price text.
		assertNull(priceOf("Faces"));
	}

	@Test
	@Order(5)
	void eachSortOrderSortsAsItsLabelSays() {
		// Titles A to Z here, then Z to A on the next line.
		sortBy(I18n.STICKER_SORT_2.get(), "Aliens", "Basic", "Faces");
		sortBy(I18n.STICKER_SORT_3.get(), "Faces", "Basic", "Aliens");
		// ids 1, 3, 4
		sortBy(I18n.STICKER_SORT_4.get(), "Aliens", "Faces", "Basic");
		sortBy(I18n.STICKER_SORT_5.get(), "Basic", "Faces", "Aliens");
		// prices 0, 300, 100
		sortBy(I18n.STICKER_SORT_6.get(), "Basic", "Aliens", "Faces");
		sortBy(I18n.STICKER_SORT_7.get(), "Faces", "Aliens", "Basic");
	}

	private static void sortBy(String label, String... titles) {
		Object before = screen();
		click((Actor) field(screen(), "sortButton"));
		click(label);
		// Each sort shows a new screen; without screen() != before, the wait could pass on the old
		// screen's rows.
		await(label, () -> screen() != before && screen() instanceof StickersShopScreen && rowTexts(0).equals(List.of(titles)));
	}

	/** the n-th text of each row of the screen's list, "" where a row has fewer */
	private static List<String> rowTexts(int n) {
		Group table = field(screen(), "scrollTable");
		return onGl(() -> {
			List<String> texts = new ArrayList<>();
			for (Actor row : table.getChildren()) {
				// Actors that are not groups, or have no children, are skipped, so only real rows
				// count and short rows get "" to keep the columns aligned.
				if (!(row instanceof Group) || !((Group) row).hasChildren())
					continue;
				List<String> own = new ArrayList<>();
				collect((Group) row, own);
				texts.add(own.size() > n ? own.get(n) : "");
			}
			return texts;
		});
	}

	/**
	 * TextButton labels are counted as well as Text, in child order, depth first.
	 */
	private static void collect(Group group, List<String> texts) {
		for (Actor a : group.getChildren()) {
			if (a instanceof Text && a.isVisible())
				texts.add(((Text) a).getText().toString());
			else if (a instanceof TextButton && a.isVisible())
				texts.add(((TextButton) a).getText().toString());
			if (a instanceof Group)
				collect((Group) a, texts);
		}
	}

	/** the price shown in the row of the set, or null */
	private static String priceOf(String title) {
		// The row is the title's direct parent, found before entering the GL thread.
		Actor row = find(title).getParent();
		return onGl(() -> {
			List<String> texts = new ArrayList<>();
			collect((Group) row, texts);
			// Faces gives ["Faces", "300"], so "300"; Basic gives ["Basic"], so null.
			return texts.size() > 1 ? texts.get(1) : null;
		});
	}

	private static boolean menuShows(String text) {
		// This does not switch threads itself; its caller wraps it in onGl.
		Group menu = field(Game.dialogs(), "stickerSelectMenu");
		List<String> texts = new ArrayList<>();
		collect(menu, texts);
		return texts.contains(text);
	}

	/** Clicks the dark background beside the sticker menu, which closes it. */
	private static void closeMenu() {
		onGl(() -> {
			// Pointer 0 at (3, 3) lands in the window's corner, outside the menu itself.
			Gdx.input.getInputProcessor().touchDown(3, 3, 0, Input.Buttons.LEFT);
			Gdx.input.getInputProcessor().touchUp(3, 3, 0, Input.Buttons.LEFT);
		});
		await("the sticker menu closed", () -> {
			// A null field or a menu taken off its stage both count as closed.
			Actor menu = field(Game.dialogs(), "stickerSelectMenu");
			return menu == null || menu.getStage() == null;
		});
	}
}
