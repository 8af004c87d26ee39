/*
 * Shows the post-purchase message: CHANGES_SAVED for an existing object, otherwise ITEM_PURCHASED.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;

class UserAccountWebApi$69 implements HttpRequestHelper.PostHandleCallback {
	final boolean objectExists;
	final UserAccountWebApi api;

	UserAccountWebApi$69(UserAccountWebApi api, boolean objectExists) {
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
		// Both variants end with ". " and WE_NEED_SOME_TIME. $69$1 is passed to the dialog.
		msg += ". " + I18n.WE_NEED_SOME_TIME.get();
		Game.dialogs().shortMessage(msg, new UserAccountWebApi$69$1(this));
	}
}
