/*
 * Shows the post-purchase message. An existing object gives CHANGES_SAVED, and a new one gives
 * ITEM_PURCHASED.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;

class UserAccountWebApi$65 implements HttpRequestHelper.PostHandleCallback {
	final boolean objectExists;
	final UserAccountWebApi api;

	UserAccountWebApi$65(UserAccountWebApi api, boolean objectExists) {
		this.api = api;
		this.objectExists = objectExists;
	}

	@Override
	public void postHandle() {
		String msg = "";
		if (objectExists) {
			msg += I18n.CHANGES_SAVED.get();
		} else {
			msg += I18n.ITEM_PURCHASED.get();
		}
		// Both variants end with ". " and WE_NEED_SOME_TIME. The dialog gets $65$1 to run.
		msg += ". " + I18n.WE_NEED_SOME_TIME.get();
		Game.dialogs().shortMessage(msg, new UserAccountWebApi$65$1(this));
	}
}
