/*
 * Handles the first-run check response after unblocking the UI, branching on the status text. For
 * 201 it saves the returned id and password in settings, blocks the UI again with the AUTH text,
 * starts loginUser with autoLogin true and returns true. For 453 it opens the registration menu,
 * while 454 and other codes are only logged; all three then call RegistrationMenu.registerAction
 * and return false.
 */
package pw.mirivia.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;

import java.util.HashMap;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;
import pw.mirivia.ui.dialogs.donate.RegistrationMenu;

class UserAccountWebApi$3 implements HttpRequestHelper.HandleCallback {
    final UserAccountWebApi this$0;

    UserAccountWebApi$3(UserAccountWebApi api) {
        this.this$0 = api;
    }

    @Override
    public boolean handle(String responseText) {

        Game.dialogs().unblockUi();

        Json json = new Json();
        HashMap res = (HashMap) json.fromJson(HashMap.class, responseText);
        String status;
        // A missing "status" key gives the text "null", which ends in the unknown-status branch
        // below.
        if ((status = String.valueOf(res.get("status"))) == null) {
            Gdx.app.error("firstRun", "response: " + responseText);
            return false;
        } else if (status.equals("201")) {
            // A missing id or pass leaves an empty string, which is still saved and used for
            // login.
            String id = "";
            if (res.containsKey("id")) {
                id = String.valueOf(res.get("id"));
            }

            String password = "";
            if (res.containsKey("pass")) {
                password = String.valueOf(res.get("pass"));
            }

            Gdx.app.log("firstRun", "login ok (id=" + id + ")");
            Game.settings().setDonateId(id);
            Game.settings().setDonatePassword(password);

            Game.dialogs().blockUi(I18n.AUTH.get());

            this.this$0.loginUser(id, password, true);
            return true;
        }

        if (status.equals("453")) {
            Gdx.app.log("firstRun", "new user");
            Game.dialogs().showRegistrationMenuAfterFirstRunCheck();
        } else if (status.equals("454")) {
            Gdx.app.log("firstRun", "registration problems");
        } else {
            Gdx.app.error("firstRun", "unknown status, response: " + responseText);
        }

        RegistrationMenu.registerAction();
        return false;
    }
}
