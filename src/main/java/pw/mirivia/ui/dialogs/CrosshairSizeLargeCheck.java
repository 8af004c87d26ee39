/*
 * Checked only while Game.settings().getCrosshairSize() equals "large"; the case-sensitive
 * comparison must match the string CrosshairSizeLargeAction passes to the menu.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class CrosshairSizeLargeCheck implements CheckBox.CheckAction {

    final SettingsMenu settingsMenu;

    CrosshairSizeLargeCheck(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().getCrosshairSize().equals("large");
    }

}
