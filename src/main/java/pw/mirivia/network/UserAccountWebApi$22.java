/*
 * Runs once a login response has been handled: it clears doingLogin on UserAccountWebApi, saves
 * the id and password in settings and refreshes five skin groups of the user account. A manual
 * login then closes the login menu and shows a success message, while an auto login posts
 * UserAccountWebApi$22$1 instead. It finishes by logging the clan, skin and sticker set counts and
 * scheduling UserAccountWebApi$22$2 on a timer.
 */
package pw.mirivia.network;

import com.badlogic.gdx.Gdx;

import java.util.Timer;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;
import pw.mirivia.resources.I18n;

class UserAccountWebApi$22 implements HttpRequestHelper.PostHandleCallback {
    final String val$finalVia;
    final boolean val$autoLogin;
    final String val$id;
    final String val$password;
    final UserAccountWebApi this$0;

    UserAccountWebApi$22(UserAccountWebApi api, String id, String password, boolean autoLogin, String finalVia) {
        this.this$0 = api;
        this.val$id = id;
        this.val$password = password;
        this.val$autoLogin = autoLogin;
        this.val$finalVia = finalVia;
    }

    @Override
    public void postHandle() {
        this.this$0.doingLogin = false;
        Game.settings().setDonateId(this.val$id);
        Game.settings().setDonatePassword(this.val$password);
        Game.userAccount().updateTransparentSkinsInUserAccount();
        Game.userAccount().updateSquareSkinsInUserAccount();
        Game.userAccount().updateHDSkinsInUserAccount();
        Game.userAccount().updateMultiSkinsInUserAccount();
        Game.userAccount().updateAnimatedSkinsInUserAccount();
        // Exactly one of this branch and the next one runs, chosen by val$autoLogin.
        if (!this.val$autoLogin) {
            Game.dialogs().removeLoginMenu();
            Game.dialogs().shortMessage(I18n.LOGIN_SUCCESSFUL.get(true));
        }

        if (this.val$autoLogin) {
            Threads.postRun(new UserAccountWebApi$22$1(this));
        }

        Gdx.app.log("loginUser", "ok (id=" + this.val$id + ", clans=" + this.this$0.clans.size + ", skins=" + this.this$0.skins.size + ", stickerSets=" + this.this$0.stickerSets.size + ") via " + this.val$finalVia);
        // repeats every hour
        (new Timer()).scheduleAtFixedRate(new UserAccountWebApi$22$2(this), 3600000L, 3600000L);
    }
}
