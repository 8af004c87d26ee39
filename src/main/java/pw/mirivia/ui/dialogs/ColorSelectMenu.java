/*
 * Lists every Settings.TeamColor value as a button, one per row, in the scroll table of the
 * Spinner base. Clicking a button stores that color as the team color in the game settings and
 * then removes the menu.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Settings;
import pw.mirivia.resources.Colors;
import pw.mirivia.resources.Font;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.TextButton;

/**
 * A list of colors to choose player color
 */
public class ColorSelectMenu extends Spinner {

    /**
     * Creates the team color menu
     */
    public ColorSelectMenu() {
        super(I18n.CHOOSE_COLOR, false);
    }

    /**
     * Generate a list of available colors
     */
    @Override
    protected void generateContent() {
        // Iterates the enum in declaration order, so the list order follows the order of the
        // TeamColor constants.
        for (final Settings.TeamColor color : Settings.TeamColor.values()) {
            // The x offset centers a region as wide as the SPINNER1 texture on the camera; inside
            // the table, the layout decides the final position.
            final TextButton button = new TextButton(color.toString(), Font.MENU, 40, Colors.SCREEN_BLACK, Textures.SPINNER2.get(),
                    camera.position.x - Textures.SPINNER1.get().getRegionWidth() / 2, 0);
            button.setTextShadow(false);
            scrollTable.add(button);
            scrollTable.row();
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Game.settings().setTeamColor(color);
                    // Removal comes after the setting is stored, so the menu closes only once the
                    // chosen color is saved.
                    remove();
                }
            });
        }
    }
}
