/*
 * Checked only while Game.settings().getCrosshairType() equals "cross", compared case-sensitively
 * against the string CrosshairCrossAction passes.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class CrosshairCrossCheck implements CheckBox.CheckAction {

    final SettingsMenu settingsMenu;

    CrosshairCrossCheck(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().getCrosshairType().equals("cross");
    }

}
