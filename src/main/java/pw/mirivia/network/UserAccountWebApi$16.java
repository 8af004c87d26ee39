/*
 * Destroy callback that sets the api's tyndaRequest back to null when the request is torn down.
 */
package pw.mirivia.network;

 class UserAccountWebApi$16 implements HttpRequestHelper.DestroyCallback {

	final UserAccountWebApi api;

	UserAccountWebApi$16(UserAccountWebApi newapi) {
		api = newapi;
	}

	 @Override
	public void destroy() {
		api.tyndaRequest = null;
	}
}
