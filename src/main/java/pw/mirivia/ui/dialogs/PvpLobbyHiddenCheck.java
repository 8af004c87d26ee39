/*
 * Checked only when isPvpLobbyHidden() is true and the account is premium, so a non-premium
 * account sees the box unchecked even while that setting is on.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class PvpLobbyHiddenCheck implements CheckBox.CheckAction {

    final SettingsMenu settingsMenu;

    PvpLobbyHiddenCheck(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().isPvpLobbyHidden() && Game.userAccount().isPremiumAccount();
    }

}
