/*
 * Error callback that only logs an update-error line under the Tynda tag. The throwable itself is
 * neither logged nor rethrown.
 */
package pw.mirivia.network;

import com.badlogic.gdx.Gdx;

 class UserAccountWebApi$15 implements HttpRequestHelper.ErrorCallback {

	final UserAccountWebApi api;

	UserAccountWebApi$15(UserAccountWebApi newapi) {
		api = newapi;
	}

	 @Override
	public void error(Throwable e) {
		Gdx.app.log("Tynda", "Update error");
	}
}
