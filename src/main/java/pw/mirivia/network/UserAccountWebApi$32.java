/*
 * Destroy hook that releases the API's getTowerDataRequest reference by setting it to null.
 */
package pw.mirivia.network;

class UserAccountWebApi$32 implements HttpRequestHelper.DestroyCallback {
    final UserAccountWebApi this$0;

    UserAccountWebApi$32(UserAccountWebApi api) {
        this.this$0 = api;
    }

    @Override
    public void destroy() {
        this.this$0.getTowerDataRequest = null;
    }
}
