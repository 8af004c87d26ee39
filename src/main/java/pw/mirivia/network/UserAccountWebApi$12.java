/*
 * Destroy callback that sets the api's masternameRequest back to null when the request is torn
 * down.
 */
package pw.mirivia.network;

 class UserAccountWebApi$12 implements HttpRequestHelper.DestroyCallback {

	final UserAccountWebApi api;

	UserAccountWebApi$12(UserAccountWebApi newapi) {
		api = newapi;
	}

	 @Override
	public void destroy() {
		api.masternameRequest = null;
	}
}
