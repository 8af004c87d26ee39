/*
 * After a handled response, this shows mode selection at once, then after 1000 ms posts
 * UserAccountWebApi$26$1 to open challenge selection.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;

class UserAccountWebApi$26 implements HttpRequestHelper.PostHandleCallback {
    final UserAccountWebApi this$0;

    UserAccountWebApi$26(UserAccountWebApi api) {
        this.this$0 = api;
    }

    @Override
    public void postHandle() {
        Game.screens().toModeSelect(true);
        Threads.postRunAfter(1000L, new UserAccountWebApi$26$1(this));
    }
}
