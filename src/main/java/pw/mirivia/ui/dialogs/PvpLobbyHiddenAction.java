/*
 * Gates hiding from the PvP lobby behind a premium account: only a logged-in premium user reaches
 * SettingsMenu.setHideInPvpLobby(), and everyone else gets the ONLY_FOR_PREMIUMS short message.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;

class PvpLobbyHiddenAction implements Runnable {

    final SettingsMenu settingsMenu;

    PvpLobbyHiddenAction(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public void run() {
        // Premium status is queried only after isLoginPerformed() is true; both refusal paths show
        // the same message.
        if (Game.userAccount().isLoginPerformed()) {
            if (Game.userAccount().isPremiumAccount()) {
                settingsMenu.setHideInPvpLobby();
                return;
            }
            Game.dialogs().shortMessage(I18n.ONLY_FOR_PREMIUMS.get());
        } else {
            Game.dialogs().shortMessage(I18n.ONLY_FOR_PREMIUMS.get());
        }
    }

}
