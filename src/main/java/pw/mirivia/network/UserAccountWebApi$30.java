/*
 * Post-handle step that only logs, under the "Challenge" tag, that new challenge info has arrived.
 */
package pw.mirivia.network;

import com.badlogic.gdx.Gdx;

class UserAccountWebApi$30 implements HttpRequestHelper.PostHandleCallback {
    final UserAccountWebApi this$0;

    UserAccountWebApi$30(UserAccountWebApi api) {
        this.this$0 = api;
    }

    @Override
    public void postHandle() {
        Gdx.app.log("Challenge", "We have recieved new challenge info");
    }
}
