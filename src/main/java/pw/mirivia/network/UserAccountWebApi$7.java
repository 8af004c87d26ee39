/*
 * Generic error callback: shows a fixed English error message in a dialog.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;

class UserAccountWebApi$7 implements HttpRequestHelper.ErrorCallback {
	final UserAccountWebApi api;

	UserAccountWebApi$7(UserAccountWebApi api) {
		this.api = api;
	}

	@Override
	public void error(Throwable err) {
		String msg = "Got error. Try again later.";
		// An empty or null exception message adds nothing; otherwise ": " and the message are
		// appended.
		if (err.getMessage() != null && err.getMessage().length() > 0)
			msg += ": " + err.getMessage();
		Game.dialogs().error(msg);
	}
}
