/*
 * Closes the settings menu on click: any click on the actor this listener is attached to calls
 * remove() on the SettingsMenu and ignores the event and coordinates.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

class CloseListener extends ClickListener {

    final SettingsMenu settingsMenu;

    CloseListener(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        settingsMenu.remove();
    }

}
