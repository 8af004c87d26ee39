/*
 * Runnable that, when run, closes the confirmation message box through the game's dialog manager.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;

class UserAccountWebApi$76 implements Runnable {

    final UserAccountWebApi api;

    UserAccountWebApi$76(UserAccountWebApi api) {
        this.api = api;
    }

    @Override
    public void run() {
        Game.dialogs().removeConfirmMessageBox();
    }

}
