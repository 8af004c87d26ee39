/*
 * Checkbox state provider that mirrors the global isStickers flag; the captured menu reference is
 * held but not read here.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class SettingsMenu$232
    implements CheckBox.CheckAction {
    final SettingsMenu menu;

    SettingsMenu$232( final SettingsMenu settingsMenu ) {
        super();
        menu = settingsMenu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().isStickers();
    }
}
