/*
 * Runs after a login response has been handled. Unless the api flagged mordaMYSQLerror, it saves
 * the credentials to settings, refreshes the account's skin categories, and then either notifies
 * the user or posts LoginSuccessRunnable. It also schedules LoginSuccessTimerTask. The error flag
 * is cleared at the end in every case.
 */
package pw.mirivia.network;

import com.badlogic.gdx.Gdx;

import java.util.Timer;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;
import pw.mirivia.resources.I18n;

class LoginSuccessHandler implements HttpRequestHelper.PostHandleCallback {
    final String id;
    final String password;
    final boolean autoLogin;
    final String via;
    final UserAccountWebApi api;

    LoginSuccessHandler( UserAccountWebApi api, String id, String password, boolean autoLogin, String via ) {
        this.api = api;
        this.id = id;
        this.password = password;
        this.autoLogin = autoLogin;
        this.via = via;
    }

    @Override
    public void postHandle() {
        if (!api.mordaMYSQLerror) {

            // These stored values are the ones TyndaTimerTask and MasterNameCheckRunnable read
            // back from settings later.
            Game.settings().setDonateId(id);
            Game.settings().setDonatePassword(password);
            api.doingLogin = false;
            Game.userAccount().updateTransparentSkinsInUserAccount();
            Game.userAccount().updateSquareSkinsInUserAccount();
            Game.userAccount().updateHDSkinsInUserAccount();
            Game.userAccount().updateMultiSkinsInUserAccount();
            Game.userAccount().updateAnimatedSkinsInUserAccount();

            // A manual login closes the login menu and shows a short success message. An automatic
            // login instead posts LoginSuccessRunnable.
            if (!autoLogin) {
                Game.dialogs().removeLoginMenu();
                Game.dialogs().shortMessage(I18n.LOGIN_SUCCESSFUL.get(true));
            }
            if (autoLogin) {
                Threads.postRun(new LoginSuccessRunnable(LoginSuccessHandler.this));
            }
            Gdx.app.log("loginUserMorda", "ok (id=" + id + ", clans="
                    + api.clans.size + ", skins=" + api.skins.size + ", stickerSets=" + api.stickerSets.size
                    + ") via " + via);

            // Each successful call creates its own java.util.Timer, which runs on a separate
            // background thread. Its first run is after one hour, and it repeats hourly.
            Timer timer = new Timer();

            timer.scheduleAtFixedRate(new LoginSuccessTimerTask(LoginSuccessHandler.this), 3600000, 3600000); // every 1 hour check
        }
        // Cleared on both paths, so the next response starts without the flag.
        api.mordaMYSQLerror = false;
    }
}
