/*
 * Reports a failed purchase validation in an error dialog built from the
 * PURCHASE_CONFIRMATION_FAILED text.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;

class UserAccountWebApi$42 implements HttpRequestHelper.ErrorCallback {
    final UserAccountWebApi this$0;

    UserAccountWebApi$42(UserAccountWebApi userAccountWebApi) {
        this.this$0 = userAccountWebApi;
    }

    public void error(Throwable e) {
        String errorMessage = I18n.PURCHASE_CONFIRMATION_FAILED.get();
        // A non-empty exception message is appended after ": ", so "timeout" gives the localized
        // text followed by ": timeout".
        if (e.getMessage() != null && e.getMessage().length() > 0) {
            errorMessage = errorMessage + ": " + e.getMessage();
        }
        Game.dialogs().error(errorMessage);
    }
}
