/*
 * Destroy callback for the balance refresh request that clears the api's refreshBalanceRequest
 * field once it ends.
 */
package pw.mirivia.network;

class UserAccountWebApi$8 implements HttpRequestHelper.DestroyCallback {

    final UserAccountWebApi api;

    UserAccountWebApi$8(UserAccountWebApi api) {
        this.api = api;
    }

    @Override
    public void destroy() {
        api.refreshBalanceRequest = null;
    }

}
