/*
 * Cleans up after the request held in buyingRequest by releasing the blocked UI and setting that
 * outer field to null.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;

class UserAccountWebApi$47 implements HttpRequestHelper.DestroyCallback {
    final UserAccountWebApi this$0;

    UserAccountWebApi$47(UserAccountWebApi userAccountWebApi) {
        this.this$0 = userAccountWebApi;
    }

    public void destroy() {
        Game.dialogs().unblockUi();
        this.this$0.buyingRequest = null;
    }
}
