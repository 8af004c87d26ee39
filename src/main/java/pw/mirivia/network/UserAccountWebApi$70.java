/*
 * Error callback for purchase confirmation: shows PURCHASE_CONFIRMATION_FAILED in an error dialog.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;

class UserAccountWebApi$70 implements HttpRequestHelper.ErrorCallback {
	final UserAccountWebApi api;

	UserAccountWebApi$70(UserAccountWebApi api) {
		this.api = api;
	}

	@Override
	public void error(Throwable err) {
		String msg = I18n.PURCHASE_CONFIRMATION_FAILED.get();
		// The exception text is appended after ": " only when it is non-null and non-empty.
		if (err.getMessage() != null && err.getMessage().length() > 0)
			msg += ": " + err.getMessage();
		Game.dialogs().error(msg);
	}
}
