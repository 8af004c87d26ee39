/*
 * Applies the server's reply to a toggle that hides the player's levels. Only a status of exactly
 * "200" counts as success. A value of "on" or "off" stores the setting locally, passes the
 * matching state to Packages.sendHideLevelsState and returns true; any other reply returns false.
 */
package pw.mirivia.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;

import java.util.HashMap;

import pw.mirivia.engine.Game;

class UserAccountWebApi$48 implements HttpRequestHelper.HandleCallback {
    final UserAccountWebApi this$0;

    UserAccountWebApi$48(UserAccountWebApi userAccountWebApi) {
        this.this$0 = userAccountWebApi;
    }

    public boolean handle(String rawResult) {
        Gdx.app.debug("toggleHideLevels", rawResult);
        HashMap result = (HashMap) new Json().fromJson(HashMap.class, rawResult);
        String responseStatus = String.valueOf(result.get("status"));
        if (responseStatus.equals("200")) {
            String value = String.valueOf(result.get("value"));
            if (value != null) {
                if (value.equals("on")) {
                    Game.settings().setHideLevels(true);
                    // "on" is sent as 1 and "off" as 0, each time after the local setting has been
                    // stored.
                    Packages.sendHideLevelsState(1);
                    return true;
                } else if (value.equals("off")) {
                    Game.settings().setHideLevels(false);
                    Packages.sendHideLevelsState(0);
                    return true;
                }
            }
        }
        return false;
    }
}
