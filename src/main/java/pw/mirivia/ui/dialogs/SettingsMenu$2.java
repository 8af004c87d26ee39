/*
 * Click listener holding a SettingsMenu reference whose clicked override has an empty body, so
 * clicks it receives trigger no action at all.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

class SettingsMenu$2
    extends ClickListener {
    final SettingsMenu menu;

    SettingsMenu$2(final SettingsMenu settingsMenu) {
        super();
        menu = settingsMenu;
    }

    @Override
    public void clicked(final InputEvent event, final float x, final float y) {
    }
}
