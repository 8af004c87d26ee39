/*
 * Handles a failed login request by building a readable message from the localized failure text
 * and clearing the api's doingLogin flag. For a fixed set of server and connection errors it posts
 * a LoginRetryRunnable, which calls loginUser again with the same id, password and autoLogin.
 * Whether a dialog appears depends on autoLogin and on the kind of error.
 */
package pw.mirivia.network;

import com.badlogic.gdx.Gdx;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;
import pw.mirivia.resources.I18n;

class LoginErrorHandler implements HttpRequestHelper.ErrorCallback {
    final String id;
    final String password;
    final boolean autoLogin;
    final UserAccountWebApi api;

    LoginErrorHandler( UserAccountWebApi api, String id, String password, boolean autoLogin ) {
        this.api = api;
        this.id = id;
        this.password = password;
        this.autoLogin = autoLogin;
    }

    @Override
    public void error( Throwable t ) {
        String errorMsg = I18n.LOGIN_FAILED.get();
        // Any non-empty message is appended. A message containing "404" or "status: -1" is
        // replaced by a fixed suffix, so the checks below match that suffix rather than the raw
        // text.
        if (t.getMessage() != null && t.getMessage().length() > 0) {
            String msg = t.getMessage();

            if (t.getMessage().contains("404")) {
                msg = ": error 404";
            }

            if (t.getMessage().contains("status: -1")) {
                msg = ": general connection error (status: -1)";
            }
            errorMsg += msg;
        }
        api.doingLogin = false;
        // Marks the retried errors that show no dialog. "status: 503", "status: 403" and "Site
        // off-line" are retried but leave this false, so a manual login still shows them.
        boolean mininum = false;
        Gdx.app.log("MordaLoginError", "Some error happened: " + errorMsg);
        if (errorMsg.contains("status: 503") || errorMsg.contains("Site off-line") || errorMsg.contains("status: 403")
                || errorMsg.contains("refused: connect") || errorMsg.contains("Unable to resolve host") || errorMsg.contains("status: -1")
                || errorMsg.contains("error 404") || errorMsg.contains("connect timed out")) {

            Gdx.app.log("Morda Login error", "Main server overload, using backup service");
            if (errorMsg.contains("refused: connect")) {
                mininum = true;
            }
            if (errorMsg.contains("Unable to resolve host")) {
                mininum = true;
            }
            if (errorMsg.contains("status: -1")) {
                mininum = true;
            }
            if (errorMsg.contains("error 404")) {
                mininum = true;
            }
            if (errorMsg.contains("connect timed out")) {
                mininum = true;
            }
            Threads.postRun(new LoginRetryRunnable(LoginErrorHandler.this));
        }
        // For example, "connect timed out" is retried silently, while "status: 503" is retried and
        // also shown as an error when autoLogin is false.
        if (!autoLogin) {
            if (!mininum) {
                Game.dialogs().error(errorMsg);
            }
        }
    }
}
