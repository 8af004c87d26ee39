/*
 * Error callback that composes the NEXTLEVEL_FAILED text, followed by ": " and the throwable's
 * message when that message is non-empty.
 */
package pw.mirivia.network;

import pw.mirivia.resources.I18n;

class UserAccountWebApi$27 implements HttpRequestHelper.ErrorCallback {
    final UserAccountWebApi this$0;

    UserAccountWebApi$27(UserAccountWebApi api) {
        this.this$0 = api;
    }

    @Override
    public void error(Throwable err) {
        String errorStr = I18n.NEXTLEVEL_FAILED.get();
        if (err.getMessage() != null && err.getMessage().length() > 0) {
            errorStr = errorStr + ": " + err.getMessage();
        }

    }
}
