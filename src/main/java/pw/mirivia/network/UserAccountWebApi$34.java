/*
 * Post-handle callback bound to a UserAccountWebApi through this$0, with an empty postHandle body.
 */
package pw.mirivia.network;

class UserAccountWebApi$34 implements HttpRequestHelper.PostHandleCallback {
    final UserAccountWebApi this$0;

    UserAccountWebApi$34(UserAccountWebApi api) {
        this.this$0 = api;
    }

    @Override
    public void postHandle() {
    }
}
