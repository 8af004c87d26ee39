package pw.mirivia.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pw.mirivia.ProgramUnderTest.await;
import static pw.mirivia.ProgramUnderTest.click;
import static pw.mirivia.ProgramUnderTest.field;
import static pw.mirivia.ProgramUnderTest.onGl;
import static pw.mirivia.ProgramUnderTest.screen;
import static pw.mirivia.ProgramUnderTest.shows;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pw.mirivia.ProgramUnderTest;
import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;
import pw.mirivia.ui.components.Text;
import pw.mirivia.ui.dialogs.Spinner;

/**
 * Ratings from the main menu, logged in as demo, with the web stand-in's accounts (Demo: level 12,
 * season level 3, 150 achievement points; Rival: 7, 5, 80): levels top of the month and of all
 * time, top donators, achievements top, the battle-rating servers and the rating of one (the
 * stand-in's Arena ratings: Rival 1340, Demo 1210).
 */
class RatingsTest {

	@BeforeAll
	static void start() throws Exception {
		// All tests share one program and one login; each test leaves the ratings screen as it
		// found it.
		ProgramUnderTest.start();
		ProgramUnderTest.login("1000001", "demo1234");
		// the menu is built again when the login's data arrive
		ProgramUnderTest.clickField("recordsButton");
		await("the ratings", () -> screen() instanceof RatingsSelectScreen);
	}

	/** closes an open rating menu as a user does, by a click on its backdrop, and goes back to the ratings */
	@AfterEach
	void closeMenus() {
		// The press and release go through the input processor on the GL thread; (5, 5) sits near
		// the corner, on the menu's backdrop.
		onGl(() -> {
			Gdx.input.getInputProcessor().touchDown(5, 5, 0, Input.Buttons.LEFT);
			Gdx.input.getInputProcessor().touchUp(5, 5, 0, Input.Buttons.LEFT);
		});
		// Only the battle-rating test leaves the ratings screen; the others stay there.
		if (!(screen() instanceof RatingsSelectScreen)) {
			click((Actor) field(screen(), "backButton"));
			await("the ratings", () -> screen() instanceof RatingsSelectScreen);
		}
	}

	@Test
	void levelsTopOfTheMonthAndOfAllTime() {
		click(I18n.ACCOUNT_LEVELS_TOP.get());
		Spinner menu = field(Game.dialogs(), "monthlyLevelsRatingMenu");
		awaitRows(menu, "1. Rival 5", "2. Demo 3");
		click(I18n.ALL_TIME.get());
		awaitRows(menu, "1. Demo 12", "2. Rival 7");
	}

	@Test
	void topDonatorsByTheirTotal() {
		// Rival's donated total is 500; demo's 0 is left out of the top.
		ProgramUnderTest.web.getAccounts().giveForTest("1000002", 500, false);
		click(I18n.TOP_DONATORS.get());
		awaitRows(field(Game.dialogs(), "topDonatorsRatingMenu"), "1 Rival 500");
	}

	@Test
	void achievementsTopByPoints() {
		click(I18n.ACHIEVEMENTS_GLOBAL_TOP.get());
		Spinner menu = field(Game.dialogs(), "achievementsTopMenu");
		awaitRows(menu, "1. Demo 150", "2. Rival 80");
		// the own row is tinted gold: its rank 1 reads navy, not gold
		Group own = onGl(() -> {
			for (Actor row : ((Table) field(menu, "scrollTable")).getChildren())
				if (row.getColor().equals(Color.GOLD))
					return (Group) row;
			return null;
		});
		assertEquals(Color.NAVY, ((Text) own.getChildren().first()).getTextColor());
	}

	@Test
	void battleRatingOfAListedServer() {
		click(I18n.BATTLE_RATING.get());
		await("the battle-rating servers", () -> screen() instanceof BattleRatingsSelectScreen);
		assertTrue(shows("Stand-in Fatboy"), "the other battle-rating server is listed too");
		click("Stand-in Arena");
		Spinner menu = field(Game.dialogs(), "battleRatingMenu");
		// The first row of this menu is the server's name, above the ranked players.
		awaitRows(menu, "Stand-in Arena", "1 Rival 1340.0", "2 Demo 1210.0");
	}

	/** waits until the menu's list shows rows with these texts, one after the other */
	private static void awaitRows(Spinner menu, String... rows) {
		List<String> expected = List.of(rows);
		List<String> shown = new ArrayList<>();
		try {
			await("the rows " + expected, () -> {
				shown.clear();
				shown.addAll(rows(menu));
				// The rows must be consecutive and in this order; other rows may come before or
				// after them.
				return Collections.indexOfSubList(shown, expected) >= 0;
			});
		} catch (AssertionError e) {
			assertEquals(expected, shown, "the rows of " + menu.getClass().getSimpleName());
			throw e;
		}
	}

	/** the texts of each row of the menu's list, joined by blanks; rows without text left out */
	private static List<String> rows(Spinner menu) {
		List<String> rows = new ArrayList<>();
		Table table = field(menu, "scrollTable");
		// A menu off the stage counts as empty, so a closed menu's rows never match.
		if (menu.getStage() == null)
			return rows;
		for (Actor row : table.getChildren()) {
			StringBuilder line = new StringBuilder();
			if (row instanceof Group)
				for (Actor a : ((Group) row).getChildren())
					if (a instanceof Text && a.isVisible())
						line.append(line.length() > 0 ? " " : "").append(((Text) a).getText().toString().trim());
			if (line.length() > 0)
				rows.add(line.toString());
		}
		return rows;
	}
}
