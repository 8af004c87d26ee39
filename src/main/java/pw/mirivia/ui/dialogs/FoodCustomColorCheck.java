/*
 * Reports the food custom color check box as checked exactly when
 * Game.settings().isFoodCustomColorEnabled() is true, read again on every call.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class FoodCustomColorCheck implements CheckBox.CheckAction {

    final SettingsMenu settingsMenu;

    FoodCustomColorCheck(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().isFoodCustomColorEnabled();
    }

}
