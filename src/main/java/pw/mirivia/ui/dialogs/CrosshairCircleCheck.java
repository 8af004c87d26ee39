/*
 * Checked only while Game.settings().getCrosshairType() equals "circle"; String.equals is
 * case-sensitive, so a stored "Circle" would leave this box unchecked.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class CrosshairCircleCheck implements CheckBox.CheckAction {

    final SettingsMenu settingsMenu;

    CrosshairCircleCheck(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().getCrosshairType().equals("circle");
    }

}
