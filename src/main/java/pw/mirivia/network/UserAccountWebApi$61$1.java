/*
 * Opens the user account screen with true as its argument and stores the current time in the outer
 * UserAccountWebApi's lastPurchaseTime.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;

class UserAccountWebApi$61$1 implements Runnable {
    final UserAccountWebApi$61 this$1;

    UserAccountWebApi$61$1(UserAccountWebApi$61 userAccountWebApi$61) {
        this.this$1 = userAccountWebApi$61;
    }

    public void run() {
        Game.screens().toUserAccountScreen(true);
        this.this$1.outer.lastPurchaseTime = System.currentTimeMillis();
    }
}
