package pw.mirivia.screens;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static pw.mirivia.ProgramUnderTest.await;
import static pw.mirivia.ProgramUnderTest.click;
import static pw.mirivia.ProgramUnderTest.field;
import static pw.mirivia.ProgramUnderTest.find;
import static pw.mirivia.ProgramUnderTest.press;
import static pw.mirivia.ProgramUnderTest.screen;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import pw.mirivia.ProgramUnderTest;
import pw.mirivia.resources.I18n;
import pw.mirivia.ui.dialogs.BattbleRatingMenu;
import pw.mirivia.ui.dialogs.MonthlyLevelsRatingMenu;
import pw.mirivia.ui.dialogs.TopDonatorsRatingMenu;

/**
 * S7 ratings from the main menu: D8 levels top and D9 top donators with the web stand-in's
 * accounts, S8 battle-rating servers from its list and D7 the rating of one.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RatingsTest {

	@BeforeAll
	static void start() throws Exception {
		ProgramUnderTest.start();
		click((Actor) field(screen(), "recordsButton"));
		await("the ratings", () -> screen() instanceof RatingsSelectScreen);
	}

	@Test
	@Order(1)
	void levelsTopListsTheAccountsByLevel() {
		click(I18n.ACCOUNT_LEVELS_TOP.get());
		// the stand-in's accounts: Demo (level 12) above Rival
		Actor first = find("Demo");
		assertTrue(in(first, MonthlyLevelsRatingMenu.class));
		assertTrue(find("Rival").getParent().getY() < first.getParent().getY(), "Demo is placed above Rival");
		press(Input.Keys.ESCAPE);
	}

	@Test
	@Order(2)
	void topDonatorsListTheAccounts() {
		click(I18n.TOP_DONATORS.get());
		assertTrue(in(find("Rival"), TopDonatorsRatingMenu.class));
		press(Input.Keys.ESCAPE);
	}

	@Test
	@Order(3)
	void battleRatingOfAListedServer() {
		click(I18n.BATTLE_RATING.get());
		await("the battle-rating servers", () -> screen() instanceof BattleRatingsSelectScreen);
		click("Stand-in FFA");
		assertTrue(in(find("Rival"), BattbleRatingMenu.class));
	}

	/** true if the actor is part of a menu of the class */
	private static boolean in(Actor actor, Class<?> menu) {
		for (Actor a = actor; a != null; a = a.getParent())
			if (menu.isInstance(a))
				return true;
		return false;
	}
}
