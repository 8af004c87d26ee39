/*
 * Checked only while Game.settings().getCrosshairSize() equals "normal"; the case-sensitive
 * comparison must match the string CrosshairSizeNormalAction passes to the menu.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class CrosshairSizeNormalCheck implements CheckBox.CheckAction {

    final SettingsMenu settingsMenu;

    CrosshairSizeNormalCheck(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().getCrosshairSize().equals("normal");
    }

}
