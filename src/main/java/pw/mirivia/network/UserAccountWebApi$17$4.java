/*
 * Runnable that calls show() again on whichever screen is current; $17 posts it after the login
 * data is parsed.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;

 class UserAccountWebApi$17$4 implements Runnable {

	final UserAccountWebApi$17 outer;

	UserAccountWebApi$17$4(UserAccountWebApi$17 newouter) {
		outer = newouter;
	}

	 @Override
	public void run() {
		Game.screens().getCurrentScreen().show();
	}
}
