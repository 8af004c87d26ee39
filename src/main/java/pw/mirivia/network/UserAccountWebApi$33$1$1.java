/*
 * Runnable passed with the free-stickers message: it closes the current message box and shows the
 * COPIED_TO_CB text as a short message.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;

class UserAccountWebApi$33$1$1 implements Runnable {
    final UserAccountWebApi$33$1 this$2;

    UserAccountWebApi$33$1$1(UserAccountWebApi$33$1 outer) {
        this.this$2 = outer;
    }

    @Override
    public void run() {
        Game.dialogs().removeMessageBox();
        Game.dialogs().shortMessage(I18n.COPIED_TO_CB.get());
    }
}
