/*
 * Checked exactly when Game.settings().isGradientBackground() is true, the opposite of what
 * GradientBackgroundOffCheck reports for the same value.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class GradientBackgroundOnCheck implements CheckBox.CheckAction {

    final SettingsMenu settingsMenu;

    GradientBackgroundOnCheck(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().isGradientBackground();
    }

}
