/*
 * Runs after a master-name update succeeds and closes the current message box first, then the text
 * input menu.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;

class UserAccountWebApi$9$1 implements Runnable {

    final UserAccountWebApi$9 outer;

    UserAccountWebApi$9$1(UserAccountWebApi$9 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        Game.dialogs().removeMessageBox();
        Game.dialogs().removeTextInputMenu();
    }

}
