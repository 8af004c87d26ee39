package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.f;

/**
 * Click listener that opens the custom colour choice for the grid on the owning menu.
 */
class SettingsMenu$195
    extends h {
    final SettingsMenu menu;

    SettingsMenu$195( final SettingsMenu settingsMenu ) {
        super();
        menu = settingsMenu;
    }

    @Override
    public void clicked( final f event, final float x, final float y ) {
        // The work is delegated, so this listener keeps no state beyond the menu reference.
        menu.gridCustomColor();
    }
}
