/*
 * Handles a failed login: it builds the LOGIN_FAILED text, adds ": " and the throwable's message
 * when that message is non-empty, clears doingLogin and logs the result.
 */
package pw.mirivia.network;

import com.badlogic.gdx.Gdx;

import pw.mirivia.engine.Threads;
import pw.mirivia.resources.I18n;

class UserAccountWebApi$23 implements HttpRequestHelper.ErrorCallback {
    final String val$id;
    final String val$password;
    final boolean val$autoLogin;
    final UserAccountWebApi this$0;

    UserAccountWebApi$23(UserAccountWebApi api, String id, String password, boolean autoLogin) {
        this.this$0 = api;
        this.val$id = id;
        this.val$password = password;
        this.val$autoLogin = autoLogin;
    }

    @Override
    public void error(Throwable err) {
        String errorStr = I18n.LOGIN_FAILED.get();
        if (err.getMessage() != null && err.getMessage().length() > 0) {
            errorStr = errorStr + ": " + err.getMessage();
        }

        this.this$0.doingLogin = false;
        Gdx.app.log("Login error", errorStr);
        // The fallback is chosen by substring match, e.g. a message "status: 503" gives "<text>:
        // status: 503", which posts UserAccountWebApi$23$1 to retry through loginUserViaMorda; any
        // other error is only logged.
        if (errorStr.contains("status: 503") || errorStr.contains("Site off-line") || errorStr.contains("connect timed out")) {
            Gdx.app.log("Login error", "Main server overload, using backup service");
            Threads.postRun(new UserAccountWebApi$23$1(this));
        }
    }
}
