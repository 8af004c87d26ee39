/*
 * Checked only when isHideLevels() is true and the account is premium, so a non-premium account
 * sees it unchecked even while the setting is on.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class HideLevelsCheck implements CheckBox.CheckAction {

    final SettingsMenu settingsMenu;

    HideLevelsCheck(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().isHideLevels() && Game.userAccount().isPremiumAccount();
    }

}
