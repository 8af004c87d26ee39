package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.f;

/**
 * Click listener that opens the custom colour choice for ball name text.
 */
class SettingsMenu$201
    extends h {
    final SettingsMenu menu;

    SettingsMenu$201( final SettingsMenu settingsMenu ) {
        super();
        menu = settingsMenu;
    }

    @Override
    public void clicked( final f event, final float x, final float y ) {
        // Delegates every click to the menu; this class holds nothing else.
        menu.ballsNameFontCustomColor();
    }
}
