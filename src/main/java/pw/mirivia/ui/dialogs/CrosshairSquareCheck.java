/*
 * Checked only while Game.settings().getCrosshairType() equals "square"; String.equals is
 * case-sensitive, so the stored value must match exactly.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class CrosshairSquareCheck implements CheckBox.CheckAction {

    final SettingsMenu settingsMenu;

    CrosshairSquareCheck(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().getCrosshairType().equals("square");
    }

}
