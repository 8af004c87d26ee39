/*
 * Error callback that shows an error dialog with the localized registration-failed text. It
 * appends ": " and the throwable's message only when that message is non-null and non-empty.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;

 class UserAccountWebApi$11 implements HttpRequestHelper.ErrorCallback {

	final UserAccountWebApi api;

	UserAccountWebApi$11(UserAccountWebApi newapi) {
		api = newapi;
	}

	 @Override
	public void error(final Throwable error) {
		String descr = I18n.REGISTRATION_FAILED.get();
		if (error.getMessage() != null && error.getMessage().length() > 0) {
			descr += ": " + error.getMessage();
		}
		Game.dialogs().error(descr);
	}
}
