/*
 * Runs after a response has been handled and releases the UI that was blocked through
 * Game.dialogs().
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;

class UserAccountWebApi$49 implements HttpRequestHelper.PostHandleCallback {
    final UserAccountWebApi this$0;

    UserAccountWebApi$49(UserAccountWebApi userAccountWebApi) {
        this.this$0 = userAccountWebApi;
    }

    public void postHandle() {
        I18n.FAV_ADDED.get();
        Game.dialogs().unblockUi();
    }
}
