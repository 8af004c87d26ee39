/*
 * Reports the background custom color check box as checked exactly when
 * Game.settings().isBackgroundCustomColorEnabled() is true, read afresh on each isChecked call.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class BackgroundCustomColorCheck implements CheckBox.CheckAction {

    final SettingsMenu settingsMenu;

    BackgroundCustomColorCheck(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().isBackgroundCustomColorEnabled();
    }

}
