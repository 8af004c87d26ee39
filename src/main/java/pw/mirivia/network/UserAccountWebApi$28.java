/*
 * Destroy hook that drops the API's nextLevelRequest reference by setting it to null.
 */
package pw.mirivia.network;

class UserAccountWebApi$28 implements HttpRequestHelper.DestroyCallback {
    final UserAccountWebApi this$0;

    UserAccountWebApi$28(UserAccountWebApi api) {
        this.this$0 = api;
    }

    @Override
    public void destroy() {
        this.this$0.nextLevelRequest = null;
    }
}
