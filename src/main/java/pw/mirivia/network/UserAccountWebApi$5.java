/*
 * Refreshes the stored account balance from a server reply and records how much it changed. The
 * reply's balance has ".0" removed, is parsed as an int and is compared with the balance already
 * held by Game.userAccount(). A signed difference string, or null, is set before the new text is
 * stored. The method returns true once parsing succeeds.
 */
package pw.mirivia.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;

import java.util.HashMap;
import java.util.Objects;

import pw.mirivia.engine.Game;

class UserAccountWebApi$5 implements HttpRequestHelper.HandleCallback {
    final UserAccountWebApi this$0;

    UserAccountWebApi$5(UserAccountWebApi userAccountWebApi) {
        this.this$0 = userAccountWebApi;
    }

    public boolean handle(String rawResult) {
        HashMap result = (HashMap) new Json().fromJson(HashMap.class, rawResult);
        Object rawBalance = result.get("balance");
        Gdx.app.log("Balance refresh", "New data is: " + rawBalance);
        int oldBalance = 0;
        // A null or empty stored balance counts as 0, so the whole new balance is reported as a
        // gain.
        if (!(Objects.equals(Game.userAccount().getBalance(), "") || Game.userAccount().getBalance() == null)) {
            oldBalance = Integer.parseInt(Game.userAccount().getBalance());
        }
        // A value printed as "250.0" becomes "250" here before it is parsed and stored.
        String newBalanceString = String.valueOf(rawBalance).replace(".0", "");
        int newBalance = Integer.parseInt(newBalanceString);
        // With an old balance of 100, a new balance of 130 gives "(+30)", a new balance of 70
        // gives "(-30)", and an equal balance clears the difference to null.
        if (newBalance > oldBalance) {
            Game.userAccount().setBalanceDifference("(+" + (newBalance - oldBalance) + ")");
        }
        if (newBalance < oldBalance) {
            Game.userAccount().setBalanceDifference("(-" + (oldBalance - newBalance) + ")");
        }
        if (newBalance == oldBalance) {
            Game.userAccount().setBalanceDifference(null);
        }
        Game.userAccount().setBalance(newBalanceString);
        return true;
    }
}
