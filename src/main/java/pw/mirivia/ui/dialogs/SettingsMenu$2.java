package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.f;

/**
 * Click listener bound to the menu; a click here performs no action at all.
 */
class SettingsMenu$2
    extends h {
    final SettingsMenu menu;

    SettingsMenu$2(final SettingsMenu settingsMenu) {
        super();
        menu = settingsMenu;
    }

    @Override
    public void clicked(final f event, final float x, final float y) {
    }
}
