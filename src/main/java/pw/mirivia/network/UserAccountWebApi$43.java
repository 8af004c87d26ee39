/*
 * Cleans up after the validation request by releasing the blocked UI and setting the outer
 * validationRequest field to null.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;

class UserAccountWebApi$43 implements HttpRequestHelper.DestroyCallback {
    final UserAccountWebApi this$0;

    UserAccountWebApi$43(UserAccountWebApi userAccountWebApi) {
        this.this$0 = userAccountWebApi;
    }

    public void destroy() {
        Game.dialogs().unblockUi();
        this.this$0.validationRequest = null;
    }
}
