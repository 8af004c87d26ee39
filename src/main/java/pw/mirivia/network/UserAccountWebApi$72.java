/*
 * Handles the server reply to a sticker set purchase by parsing the JSON into a map. When
 * checkStatus accepts its status and description, it stores any new balance, adds the sticker set
 * to the api's list and shows a purchased message whose follow-up runnable receives the cashback.
 * It returns false when checkStatus rejects the status.
 */
package pw.mirivia.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;

import java.util.HashMap;

import pw.mirivia.data.useritems.StickerSet;
import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;

class UserAccountWebApi$72 implements HttpRequestHelper.HandleCallback {

    final StickerSet stickerSet;
    final UserAccountWebApi api;

    UserAccountWebApi$72(UserAccountWebApi api, StickerSet stickerSet) {
        this.api = api;
        this.stickerSet = stickerSet;
    }

    @Override
    public boolean handle(String httpResults) {
        Gdx.app.debug("buyingRequest", httpResults);
        HashMap hashMap = new Json().fromJson(HashMap.class, httpResults);
        String code = String.valueOf(hashMap.get("status"));
        if (api.checkStatus(code, (String) hashMap.get("descr"))) {
            if (hashMap.containsKey("newbalance")) {
                api.balance = String.valueOf(hashMap.get("newbalance"));
            }
            api.stickerSets.add(stickerSet);
            int cashback = 0;
            if (hashMap.containsKey("cashback")) {
                // Cashback may arrive as a decimal number, so it is parsed as a float and
                // truncated; for example, 12.7 becomes 12.
                cashback = Float.valueOf(String.valueOf(hashMap.get("cashback"))).intValue();
            }
            Game.dialogs().shortMessage(I18n.ITEM_PURCHASED.get(), new UserAccountWebApi$72$1(this, cashback));
            return true;
        }
        return false;
    }

}
