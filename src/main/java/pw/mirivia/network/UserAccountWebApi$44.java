/*
 * Applies the server's reply to a toggle of the player's hidden state in the PvP lobby. The JSON
 * reply is read into a HashMap, and only a status of exactly "200" counts as success. A value of
 * "on" or "off" then sets the matching pvpLobbyHidden setting and returns true; any other reply
 * returns false.
 */
package pw.mirivia.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;

import java.util.HashMap;

import pw.mirivia.engine.Game;

class UserAccountWebApi$44 implements HttpRequestHelper.HandleCallback {
    final UserAccountWebApi this$0;

    UserAccountWebApi$44(UserAccountWebApi userAccountWebApi) {
        this.this$0 = userAccountWebApi;
    }

    public boolean handle(String rawResult) {
        Gdx.app.debug("toggleHideInPvpLobby", rawResult);
        HashMap result = (HashMap) new Json().fromJson(HashMap.class, rawResult);
        String responseStatus = String.valueOf(result.get("status"));
        if (responseStatus.equals("200")) {
            String value = String.valueOf(result.get("value"));
            if (value != null) {
                // The lobby socket is asked to refresh the hidden status before value is matched,
                // so the request goes out even when value is neither "on" nor "off" and false is
                // returned.
                Game.connection().getLobbySocket().sendRequestToUpdateHiddenStatus();
                if (value.equals("on")) {
                    Game.settings().setPvpLobbyHidden(true);
                    return true;
                } else if (value.equals("off")) {
                    Game.settings().setPvpLobbyHidden(false);
                    return true;
                }
            }
        }
        return false;
    }
}
