/*
 * Error callback for registration: it shows an error dialog with the REGISTRATION_FAILED text,
 * extended with ": " and the throwable's message when that message is non-empty, e.g. "<text>:
 * timeout".
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;

class UserAccountWebApi$35 implements HttpRequestHelper.ErrorCallback {
    final UserAccountWebApi this$0;

    UserAccountWebApi$35(UserAccountWebApi api) {
        this.this$0 = api;
    }

    @Override
    public void error(Throwable err) {
        String errorStr = I18n.REGISTRATION_FAILED.get();
        if (err.getMessage() != null && err.getMessage().length() > 0) {
            errorStr = errorStr + ": " + err.getMessage();
        }

        Game.dialogs().error(errorStr);
    }
}
