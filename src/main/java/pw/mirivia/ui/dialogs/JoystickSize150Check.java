/*
 * Checked only when getJoystickSize() is exactly 150; the int comparison gives no range, so 149 or
 * 151 leave it unchecked.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class JoystickSize150Check implements CheckBox.CheckAction {

    final SettingsMenu settingsMenu;

    JoystickSize150Check(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().getJoystickSize() == 150;
    }

}
