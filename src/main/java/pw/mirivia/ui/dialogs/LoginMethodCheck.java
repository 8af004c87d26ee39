/*
 * Reports the login method check box state straight from the boolean
 * Game.settings().getLoginMethod(), read again on each isChecked call.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class LoginMethodCheck implements CheckBox.CheckAction {

    final SettingsMenu settingsMenu;

    LoginMethodCheck(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().getLoginMethod();
    }

}
