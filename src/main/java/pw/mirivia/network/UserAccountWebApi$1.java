/*
 * Runnable that logs in with the donate id and password stored in settings. It uses
 * loginUserViaMorda when getLoginMethod() is true and loginUser otherwise, then sets doingLogin on
 * the api.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;

 class UserAccountWebApi$1 implements Runnable {

	final UserAccountWebApi api;

	UserAccountWebApi$1(UserAccountWebApi newapi) {
		api = newapi;
	}

	 @Override
	public void run() {
		if (Game.settings().getLoginMethod()) {
			api.loginUserViaMorda(Game.settings().getDonateId(), Game.settings().getDonatePassword(), true);
		} else {
			api.loginUser(Game.settings().getDonateId(), Game.settings().getDonatePassword(), true);
		}
		api.doingLogin = true;
	}
}
