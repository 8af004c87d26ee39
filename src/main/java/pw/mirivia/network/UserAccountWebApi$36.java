/*
 * Destroy hook that releases the API's registrationRequest reference by setting it to null.
 */
package pw.mirivia.network;

class UserAccountWebApi$36 implements HttpRequestHelper.DestroyCallback {
    final UserAccountWebApi this$0;

    UserAccountWebApi$36(UserAccountWebApi api) {
        this.this$0 = api;
    }

    @Override
    public void destroy() {
        this.this$0.registrationRequest = null;
    }
}
