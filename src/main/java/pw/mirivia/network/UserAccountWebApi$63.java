/*
 * Cleanup callback for a purchase request: unblocks the UI and clears the api's pending
 * buyingRequest reference.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;

class UserAccountWebApi$63 implements HttpRequestHelper.DestroyCallback {
	final UserAccountWebApi api;

	UserAccountWebApi$63(UserAccountWebApi api) {
		this.api = api;
	}

	@Override
	public void destroy() {
		Game.dialogs().unblockUi();
		api.buyingRequest = null;
	}
}
