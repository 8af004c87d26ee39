/*
 * Checked only when getJoystickSize() is exactly 250; the int comparison gives no range, so 240
 * leaves it unchecked.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class JoystickSize250Check implements CheckBox.CheckAction {

    final SettingsMenu settingsMenu;

    JoystickSize250Check(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().getJoystickSize() == 250;
    }

}
