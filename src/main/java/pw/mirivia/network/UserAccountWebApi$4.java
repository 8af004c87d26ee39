/*
 * Generic error callback: it unblocks the UI first, then shows an error dialog reading "Unknown
 * error", with ": " and the throwable's message appended when that message is non-empty.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;

class UserAccountWebApi$4 implements HttpRequestHelper.ErrorCallback {
    final UserAccountWebApi this$0;

    UserAccountWebApi$4(UserAccountWebApi api) {
        this.this$0 = api;
    }

    @Override
    public void error(Throwable err) {
        String errorStr = "Unknown error";
        Game.dialogs().unblockUi();
        if (err.getMessage() != null && err.getMessage().length() > 0) {
            errorStr = errorStr + ": " + err.getMessage();
        }

        Game.dialogs().error(errorStr);
    }
}
