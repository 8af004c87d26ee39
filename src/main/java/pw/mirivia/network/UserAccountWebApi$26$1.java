/*
 * Runnable that switches to the challenge selection screen; UserAccountWebApi$26 posts it with a
 * delay.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;

class UserAccountWebApi$26$1 implements Runnable {
    final UserAccountWebApi$26 this$1;

    UserAccountWebApi$26$1(UserAccountWebApi$26 callback) {
        this.this$1 = callback;
    }

    @Override
    public void run() {
        Game.screens().toChallengesSelect();
    }
}
