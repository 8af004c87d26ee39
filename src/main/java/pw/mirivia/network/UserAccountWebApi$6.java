/*
 * Supplies a post-handle step with an empty body, so nothing runs after the response is handled.
 */
package pw.mirivia.network;

class UserAccountWebApi$6 implements HttpRequestHelper.PostHandleCallback {
    final UserAccountWebApi this$0;

    UserAccountWebApi$6(UserAccountWebApi userAccountWebApi) {
        this.this$0 = userAccountWebApi;
    }

    public void postHandle() {
    }
}
