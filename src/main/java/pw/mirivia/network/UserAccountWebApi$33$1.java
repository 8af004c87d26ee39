/*
 * Runnable passed with the registration message: it closes that message box and shows the
 * FREE_STICKERS text, chaining UserAccountWebApi$33$1$1 as its follow-up.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;

class UserAccountWebApi$33$1 implements Runnable {
    final UserAccountWebApi$33 this$1;

    UserAccountWebApi$33$1(UserAccountWebApi$33 callback) {
        this.this$1 = callback;
    }

    @Override
    public void run() {
        Game.dialogs().removeMessageBox();
        Game.dialogs().shortMessage(I18n.FREE_STICKERS.get(), new UserAccountWebApi$33$1$1(this));
    }
}
