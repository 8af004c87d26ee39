/*
 * Forwards each click on the widget it listens to into ballsMassFontCustomColor on the
 * SettingsMenu instance captured when the listener was constructed.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

class SettingsMenu$202
    extends ClickListener {
    final SettingsMenu menu;

    SettingsMenu$202( final SettingsMenu settingsMenu ) {
        super();
        menu = settingsMenu;
    }

    @Override
    public void clicked( final InputEvent event, final float x, final float y ) {
        menu.ballsMassFontCustomColor();
    }
}
