/*
 * Applies the server's reply to a skin upgrade request. Once checkStatus accepts status and descr,
 * the stored balance is replaced if newbalance is present, and newskinid is parsed. Every skin
 * whose nick equals skinNick is then marked as HD and given that id for the upgrade. If a texture
 * was supplied, rounding it and registering it under the new id are handed to Threads.postRun. The
 * method returns true on success and false otherwise.
 */
package pw.mirivia.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Json;

import java.util.HashMap;

import pw.mirivia.data.useritems.Skin;
import pw.mirivia.engine.Threads;

class UserAccountWebApi$60 implements HttpRequestHelper.HandleCallback {
    final UserAccountWebApi this$0;
    final String skinNick;
    final Texture skinTexture;

    UserAccountWebApi$60(UserAccountWebApi userAccountWebApi, String str, Texture texture) {
        this.this$0 = userAccountWebApi;
        this.skinNick = str;
        this.skinTexture = texture;
    }

    public boolean handle(String rawResult) {
        Gdx.app.debug("upgradeRequest", rawResult);
        HashMap result = (HashMap) new Json().fromJson(HashMap.class, rawResult);
        String status = String.valueOf(result.get("status"));
        if (this.this$0.checkStatus(status, (String) result.get("descr"))) {
            if (result.containsKey("newbalance")) {
                this.this$0.balance = String.valueOf(result.get("newbalance"));
            }
            String objecttype = String.valueOf(result.get("objecttype"));
            int parseInt = Integer.parseInt(String.valueOf(result.get("newskinid")));
            for (int i = 0; i < this.this$0.skins.size; i++) {
                Skin oneSkin = (Skin) this.this$0.skins.get(i);
                if (oneSkin.getNick().equals(this.skinNick)) {
                    oneSkin.setHdSkin(true);
                    oneSkin.setSkinIDforUpgrade(parseInt);
                }
            }
            if (this.skinTexture != null) {
                // The runnable reaches skinTexture through its reference to this handler, so it
                // uses the texture captured when this handler was built.
                Threads.postRun(new UserAccountWebApi$60$1(this, parseInt));
            }
            return true;
        }
        return false;
    }
}
