/*
 * Removes all popups and then opens the registration menu, in that order, through the game's
 * dialog manager.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;

class UserAccountWebApi$77$1 implements Runnable {

    final UserAccountWebApi$77 outer;

    UserAccountWebApi$77$1(UserAccountWebApi$77 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        Game.dialogs().removeAllPopups();
        Game.dialogs().showRegistrationMenu();
    }

}
