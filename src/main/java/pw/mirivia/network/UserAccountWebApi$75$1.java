/*
 * Removes all popups. If both a donate id and a donate password are stored in settings, it shows
 * the master-name update message, whose OK button starts the update; otherwise it opens the
 * registration menu.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;

class UserAccountWebApi$75$1 implements Runnable {

    final UserAccountWebApi$75 outer;

    UserAccountWebApi$75$1(UserAccountWebApi$75 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        Game.dialogs().removeAllPopups();
        if (Game.settings().getDonateId().length() > 0 && Game.settings().getDonatePassword().length() > 0) {
            Game.dialogs().message(I18n.MASTER_NAME_UPDATE.get(),
                I18n.MASTER_NAME_DESC.get(), I18n.OK.get(), new UserAccountWebApi$75$1$1(this), null);
        } else {
            Game.dialogs().showRegistrationMenu();
        }
    }

}
