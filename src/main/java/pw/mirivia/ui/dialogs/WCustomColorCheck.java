/*
 * Reports this custom color check box as checked exactly when
 * Game.settings().isWCustomColorEnabled() is true, read again on every isChecked call.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class WCustomColorCheck implements CheckBox.CheckAction {

    final SettingsMenu settingsMenu;

    WCustomColorCheck(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().isWCustomColorEnabled();
    }

}
