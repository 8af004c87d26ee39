/*
 * Post-handle callback with an empty body; it keeps the api reference and does nothing.
 */
package pw.mirivia.network;

 class UserAccountWebApi$14 implements HttpRequestHelper.PostHandleCallback {

	final UserAccountWebApi api;

	UserAccountWebApi$14(UserAccountWebApi newapi) {
		api = newapi;
	}

	 @Override
	public void postHandle() {}
}
