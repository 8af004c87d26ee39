/*
 * Reports the bombs custom color check box as checked exactly when
 * Game.settings().isBombsCustomColorEnabled() is true, read again on every call.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class BombsCustomColorCheck implements CheckBox.CheckAction {

    final SettingsMenu settingsMenu;

    BombsCustomColorCheck(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().isBombsCustomColorEnabled();
    }

}
