/*
 * Checked only when getJoystickSize() is exactly 100, so a value such as 120 leaves this box
 * unchecked.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class JoystickSize100Check implements CheckBox.CheckAction {

    final SettingsMenu settingsMenu;

    JoystickSize100Check(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().getJoystickSize() == 100;
    }

}
