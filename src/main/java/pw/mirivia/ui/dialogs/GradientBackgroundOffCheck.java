/*
 * Checked when the gradient background is off, as the negation of isGradientBackground(), so for
 * one setting value exactly one of this and GradientBackgroundOnCheck reports checked.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class GradientBackgroundOffCheck implements CheckBox.CheckAction {

    final SettingsMenu settingsMenu;

    GradientBackgroundOffCheck(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public boolean isChecked() {
        return !Game.settings().isGradientBackground();
    }

}
