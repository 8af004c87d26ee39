/*
 * Applies the server's reply to a favourite toggle for a skin, a clan or both. On status "200",
 * each skin in the outer skins list whose nick matches skinToToggle's nick gets its favourite flag
 * set to the opposite of currentState. Each clan whose prefix matches clanToToggle's prefix gets
 * the same treatment. A null skin or clan skips that list, and true is returned for any "200"
 * reply.
 */
package pw.mirivia.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;

import java.util.HashMap;

import pw.mirivia.data.useritems.Clan;
import pw.mirivia.data.useritems.Skin;

class UserAccountWebApi$56 implements HttpRequestHelper.HandleCallback {
    final UserAccountWebApi this$0;
    final boolean currentState;
    final Clan clanToToggle;
    final Skin skinToToggle;

    UserAccountWebApi$56(UserAccountWebApi userAccountWebApi, Skin skin, boolean z, Clan clan) {
        this.this$0 = userAccountWebApi;
        this.skinToToggle = skin;
        this.currentState = z;
        this.clanToToggle = clan;
    }

    public boolean handle(String rawResult) {
        Gdx.app.debug("toggleFavRequest", rawResult);
        HashMap result = (HashMap) new Json().fromJson(HashMap.class, rawResult);
        String responseStatus = String.valueOf(result.get("status"));
        if (responseStatus.equals("200")) {
            // The one counter i serves both loops and is reset to 0 at the start of each.
            int i;
            if (this.skinToToggle != null) {
                for (i = 0; i < this.this$0.skins.size; i++) {
                    Skin oneSkin = (Skin) this.this$0.skins.get(i);
                    if (oneSkin.getNick().equals(this.skinToToggle.getNick())) {
                        // Matches are set, not flipped, so with currentState true every matching
                        // entry ends up false, including duplicates.
                        oneSkin.setFavourites(!this.currentState);
                    }
                }
            }
            if (this.clanToToggle != null) {
                for (i = 0; i < this.this$0.clans.size; i++) {
                    Clan oneClan = (Clan) this.this$0.clans.get(i);
                    if (oneClan.getClanPrefix().equals(this.clanToToggle.getClanPrefix())) {
                        oneClan.setFavourites(!this.currentState);
                    }
                }
            }
            return true;
        }
        return false;
    }
}
