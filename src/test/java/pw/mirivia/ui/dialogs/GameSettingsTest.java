package pw.mirivia.ui.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static pw.mirivia.ProgramUnderTest.await;
import static pw.mirivia.ProgramUnderTest.click;
import static pw.mirivia.ProgramUnderTest.field;
import static pw.mirivia.ProgramUnderTest.onGl;
import static pw.mirivia.ProgramUnderTest.screen;
import static pw.mirivia.ui.dialogs.SettingsMenuTest.clickRow;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pw.mirivia.ProgramUnderTest;
import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;
import pw.mirivia.screens.GameActionsTest;
import pw.mirivia.screens.GameScreen;

/**
 * Settings rows whose effect is seen in a game on the FFA server of the stand-in: custom
 * button colours (on desktop only the row of button 11, the HUD's sticker button, is listed).
 */
class GameSettingsTest {

	@BeforeAll
	static void start() throws Exception {
		ProgramUnderTest.start();
	}

	@Test
	void button11ColourPaintsTheHudStickerButton() {
		SettingsMenu menu = SettingsMenuTest.open();
		// The enable row comes first. Until it is checked, clicking the swatch row below does not
		// bring up the picker.
		clickRow("button11CustomColorEnabled");
		clickRow("button11CustomColor");
		ColorPicker picker = field(Game.dialogs(), "colorPicker");
		await("the colour picker", () -> picker != null && picker.getStage() != null);
		// a blob of the palette, not of its grey row
		Actor blob = onGl(() -> {
			for (Actor a : ((Group) field(picker, "window2")).getChildren())
				if (a.getColor().r != a.getColor().b)
					return a;
			return null;
		});
		click(blob);
		await("the picker closed", () -> picker.getStage() == null);
		// This is read after the click because the picked colour is the blob's own. assertEquals
		// then compares colour components, not identity.
		Color picked = blob.getColor();
		// Back keeps the chosen settings; the HUD built later in the game has to take the colour
		// up from them.
		click((Actor) field(menu, "backButton"));
		await("the menu closed", () -> menu.getStage() == null);

		GameActionsTest.toFfaServerInfo();
		click(I18n.PLAY.get());
		await("in the game", () -> screen() instanceof GameScreen && Game.screens().getHud() != null);
		Actor sticker = field(Game.screens().getHud(), "stickerButton");
		// The button can exist before it is shown, so its colour is read only once it is visible
		// and on the stage.
		await("the sticker button shown", () -> sticker.isVisible() && sticker.getStage() != null);
		// This is read on the GL thread, because scene2d actors are not synchronised.
		assertEquals(picked, onGl(() -> sticker.getColor()));
	}
}
