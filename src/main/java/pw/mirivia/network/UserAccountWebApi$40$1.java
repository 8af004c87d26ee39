/*
 * Runnable whose single step closes the current message box; it is created with a
 * UserAccountWebApi$40 reference stored in this$1.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;

class UserAccountWebApi$40$1 implements Runnable {
    final UserAccountWebApi$40 this$1;

    UserAccountWebApi$40$1(UserAccountWebApi$40 callback) {
        this.this$1 = callback;
    }

    @Override
    public void run() {
        Game.dialogs().removeMessageBox();
    }
}
