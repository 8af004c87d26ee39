/*
 * Waits on a background thread for a store purchase to finish, then acts on the result. run polls
 * the PurchasedItemFuture every 200 ms. It gives up early and releases the blocked UI once the
 * outer object's buyingItemThread sets stopPlease. An error is logged and shown in a dialog unless
 * it begins with "User canceled", and a finished purchase with no token is reported as an error.
 * Otherwise the UI is blocked with a wait message and the token goes to validateItem on the outer
 * UserAccountWebApi.
 */
package pw.mirivia.network;

import com.badlogic.gdx.Gdx;

import pw.mirivia.data.useritems.BalanceRefillItem;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.pay.PurchasedItemFuture;
import pw.mirivia.resources.I18n;

class UserAccountWebApi$40 implements Runnable {

    final UserAccountWebApi outer;
    final PurchasedItemFuture buyFuture;
    final BalanceRefillItem balanceRefillItem;

    UserAccountWebApi$40(UserAccountWebApi buyItem, PurchasedItemFuture buyFuture, BalanceRefillItem balanceRefillItem) {
        outer = buyItem;
        this.buyFuture = buyFuture;
        this.balanceRefillItem = balanceRefillItem;
    }

    public void run() {
        // An interrupt during the sleep is swallowed, so only completion or the stop flag ends
        // this loop.
        while (!this.buyFuture.isCompleted()) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException ignore) {
            }
            if (this.outer.buyingItemThread.stopPlease) {
                Game.dialogs().unblockUi();
                return;
            }
        }
        if (this.buyFuture.isError()) {
            Gdx.app.error("buyItem", "error: " + this.buyFuture.getError());
            // A user cancel is still logged above, but it gets no dialog.
            if (!this.buyFuture.getError().startsWith("User canceled")) {
                Game.dialogs().error("Store payment service error: " + this.buyFuture.getError(),
                        new UserAccountWebApi$40$1(this));
            }
            Game.dialogs().unblockUi();
        } else if (this.buyFuture.getToken() == null) {
            Gdx.app.error("buyItem", "token is not received");
            Game.dialogs().error("Token is not received", new UserAccountWebApi$40$2(this));
            Game.dialogs().unblockUi();
        } else {
            Game.dialogs().blockUi(I18n.WAIT.get());
            this.outer.validateItem(this.balanceRefillItem, this.buyFuture.getToken());
        }
    }
}
