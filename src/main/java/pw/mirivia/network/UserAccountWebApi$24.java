/*
 * Destroy hook that releases the API's loginRequest reference by setting it to null.
 */
package pw.mirivia.network;

class UserAccountWebApi$24 implements HttpRequestHelper.DestroyCallback {
    final UserAccountWebApi this$0;

    UserAccountWebApi$24(UserAccountWebApi api) {
        this.this$0 = api;
    }

    @Override
    public void destroy() {
        this.this$0.loginRequest = null;
    }
}
