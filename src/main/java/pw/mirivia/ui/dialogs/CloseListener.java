package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.f;

/**
 * Click listener that closes the settings menu by removing it from its parent when clicked.
 */
class CloseListener extends h {

    final SettingsMenu settingsMenu;

    CloseListener(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public void clicked(f event, float x, float y) {
        settingsMenu.remove();
    }

}
