/*
 * Handles the server's reply to a purchase validation request. The reply JSON is read into a
 * HashMap, and its status and descr are passed to checkStatus on the outer object. On success the
 * purchased item is consumed through Game.payment() with the same token. If the reply also carries
 * a newbalance above the stored balance, the gain is shown, the stored balance is replaced and
 * show runs again on the current screen; only that path returns true.
 */
package pw.mirivia.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;

import java.util.HashMap;

import pw.mirivia.data.useritems.BalanceRefillItem;
import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;

class UserAccountWebApi$41 implements HttpRequestHelper.HandleCallback {
    final UserAccountWebApi this$0;
    final BalanceRefillItem donateItem;
    final String token;

    UserAccountWebApi$41(UserAccountWebApi userAccountWebApi, BalanceRefillItem balanceRefillItem, String str) {
        this.this$0 = userAccountWebApi;
        this.donateItem = balanceRefillItem;
        this.token = str;
    }

    public boolean handle(String rawResult) {
        Gdx.app.debug("validationRequest", rawResult);
        HashMap validateRequestResult = (HashMap) new Json().fromJson(HashMap.class, rawResult);
        String status = String.valueOf(validateRequestResult.get("status"));
        String description = (String) validateRequestResult.get("descr");
        if (this.this$0.checkStatus(status, description)) {
            // The item is consumed before the balance is checked, so it is consumed even when the
            // method goes on to return false.
            Game.payment().consumeItem(this.donateItem, this.token);
            String newBalance = null;
            if (validateRequestResult.containsKey("newbalance")) {
                newBalance = String.valueOf(validateRequestResult.get("newbalance"));
            }
            if (newBalance != null) {
                // With a stored balance of "100" and a newbalance of 150, the difference is 50 and
                // the message reads YOU_ENROLLED, then "50", then PETRICKS; a difference of 0 or
                // less returns false.
                int balanceDifference = Integer.valueOf(newBalance).intValue() - Integer.valueOf(this.this$0.balance).intValue();
                if (balanceDifference > 0) {
                    Game.dialogs().shortMessage(I18n.YOU_ENROLLED.get() + balanceDifference + I18n.PETRICKS.get());
                    this.this$0.balance = newBalance;
                    Game.screens().getCurrentScreen().show();
                    return true;
                }
            }
        }
        return false;
    }
}
