/*
 * Handles the registration response. If checkStatus accepts the status, it reads id and mpass and
 * saves the id together with the password held in val$password. It then copies both values to the
 * clipboard, shows them in a message that chains UserAccountWebApi$33$1, and starts loginUser with
 * autoLogin true. A rejected status only logs the raw response, and both paths return true.
 */
package pw.mirivia.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;

import java.util.HashMap;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;

class UserAccountWebApi$33 implements HttpRequestHelper.HandleCallback {
    final String val$password;
    final UserAccountWebApi this$0;

    UserAccountWebApi$33(UserAccountWebApi api, String password) {
        this.this$0 = api;
        this.val$password = password;
    }

    @Override
    public boolean handle(String responseText) {
        Json json = new Json();
        HashMap res = (HashMap) json.fromJson(HashMap.class, responseText);
        String status = String.valueOf(res.get("status"));
        if (this.this$0.checkStatus(status, (String) res.get("descr"))) {
            String id = "";
            // Absent id or mpass keys leave empty strings in the message and on the clipboard.
            String mpass = "";
            if (res.containsKey("id")) {
                id = String.valueOf(res.get("id"));
            }

            if (res.containsKey("mpass")) {
                mpass = String.valueOf(res.get("mpass"));
            }

            Gdx.app.log("registerUser", "ok (id=" + id + ")");
            Game.settings().setDonateId(id);
            // The password that is saved and used for login is val$password; mpass is only shown
            // and copied.
            Game.settings().setDonatePassword(this.val$password);
            Game.dialogs().unblockUi();
            Gdx.app.getClipboard().setContents("ID: " + id + "\n" + I18n.PASSWORD_BUFER.get() + ": " + mpass);
            Game.dialogs().shortMessage(I18n.REGISTRATION_SUCCESSFUL.get() + ".\n\nID: " + id + "\n" + I18n.PASSWORD_BUFER.get() + ": " + mpass, new UserAccountWebApi$33$1(this));
            this.this$0.loginUser(id, this.val$password, true);
        } else {
            Gdx.app.error("registerUser", responseText);
        }

        return true;
    }
}
