/*
 * Shows a short message that joins the CHANGES_SAVED and WE_NEED_SOME_TIME texts with ". ". The
 * nested runnable that opens the account screen and records lastPurchaseTime is passed along with
 * it.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;

class UserAccountWebApi$61 implements HttpRequestHelper.PostHandleCallback {
    final UserAccountWebApi outer;

    UserAccountWebApi$61(UserAccountWebApi userAccountWebApi) {
        this.outer = userAccountWebApi;
    }

    public void postHandle() {
        String message = I18n.CHANGES_SAVED.get();
        String message2 = message + ". " + I18n.WE_NEED_SOME_TIME.get();
        Game.dialogs().shortMessage(message2, new UserAccountWebApi$61$1(this));
    }
}
