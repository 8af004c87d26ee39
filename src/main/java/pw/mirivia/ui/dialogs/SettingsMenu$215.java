/*
 * Forwards each click on the widget it listens to into button11CustomColor on the SettingsMenu
 * instance captured at construction.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

class SettingsMenu$215
    extends ClickListener {
    final SettingsMenu menu;

    SettingsMenu$215( final SettingsMenu settingsMenu ) {
        super();
        menu = settingsMenu;
    }

    @Override
    public void clicked( final InputEvent event, final float x, final float y ) {
        menu.button11CustomColor();
    }
}
