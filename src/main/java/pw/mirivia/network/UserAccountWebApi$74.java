/*
 * Cleanup once the purchase request ends: unblocks the UI and clears the api's buyingRequest
 * field.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;

class UserAccountWebApi$74 implements HttpRequestHelper.DestroyCallback {

    final UserAccountWebApi api;

    UserAccountWebApi$74(UserAccountWebApi api) {
        this.api = api;
    }

    @Override
    public void destroy() {
        Game.dialogs().unblockUi();
        api.buyingRequest = null;
    }

}
