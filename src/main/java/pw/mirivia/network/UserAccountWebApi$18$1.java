/*
 * Runnable that, when the dialogs object exists, unblocks the UI and removes the login menu;
 * otherwise it does nothing.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;

 class UserAccountWebApi$18$1 implements Runnable {

	final UserAccountWebApi$18 outer;

	UserAccountWebApi$18$1(UserAccountWebApi$18 newouter) {
		outer = newouter;
	}

	 @Override
	public void run() {
		if (Game.dialogs() != null) {
			Game.dialogs().unblockUi();
			Game.dialogs().removeLoginMenu();
		}
	}
}
