/*
 * Reports the grid custom color check box as checked exactly when
 * Game.settings().isGridCustomColorEnabled() is true, read again on every call.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class GridCustomColorCheck implements CheckBox.CheckAction {

    final SettingsMenu settingsMenu;

    GridCustomColorCheck(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().isGridCustomColorEnabled();
    }

}
