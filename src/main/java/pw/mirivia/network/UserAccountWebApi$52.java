/*
 * Applies the server's reply to a favourite-server toggle. On status "200" the named server is
 * added to the account's favourite servers when currentState is false, and removed when it is
 * true. currentState therefore acts as the state before the toggle. Any other status returns
 * false.
 */
package pw.mirivia.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;

import java.util.HashMap;

import pw.mirivia.engine.Game;

class UserAccountWebApi$52 implements HttpRequestHelper.HandleCallback {
    final UserAccountWebApi this$0;
    final boolean currentState;
    final String servername;

    UserAccountWebApi$52(UserAccountWebApi userAccountWebApi, String str, boolean z) {
        this.this$0 = userAccountWebApi;
        this.servername = str;
        this.currentState = z;
    }

    public boolean handle(String rawResult) {
        Gdx.app.debug("toggleFavServerRequest", rawResult);
        HashMap result = (HashMap) new Json().fromJson(HashMap.class, rawResult);
        String responseStatus = String.valueOf(result.get("status"));
        if (responseStatus.equals("200")) {
            // A null server name skips the list change, but the reply still counts as handled and
            // true is returned.
            if (this.servername != null) {
                if (!this.currentState) {
                    Game.userAccount().addToFavoriteServers(this.servername);
                } else {
                    Game.userAccount().removeFromFavoriteServers(this.servername);
                }
            }
            return true;
        }
        return false;
    }
}
