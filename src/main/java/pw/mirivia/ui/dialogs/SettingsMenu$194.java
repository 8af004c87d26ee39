package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.f;

/**
 * Click listener that opens the custom colour choice for bombs on the owning settings menu.
 */
class SettingsMenu$194
    extends h {
    final SettingsMenu menu;

    SettingsMenu$194( final SettingsMenu settingsMenu ) {
        super();
        menu = settingsMenu;
    }

    @Override
    public void clicked( final f event, final float x, final float y ) {
        // Each click delegates to the menu, so the colour state lives only in SettingsMenu.
        menu.bombsCustomColor();
    }
}
