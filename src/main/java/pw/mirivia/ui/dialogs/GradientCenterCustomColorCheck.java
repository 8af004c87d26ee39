/*
 * Reports the gradient center custom color check box as checked exactly when
 * Game.settings().isGradientCenterCustomColorEnabled() is true, read afresh on each call.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class GradientCenterCustomColorCheck implements CheckBox.CheckAction {

    final SettingsMenu settingsMenu;

    GradientCenterCustomColorCheck(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().isGradientCenterCustomColorEnabled();
    }

}
