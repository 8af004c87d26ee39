/*
 * Runnable that shows a localized message dialog about updating the master name with an OK label.
 * It passes the runnable that starts the name entry and null as the last argument.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;

 class UserAccountWebApi$17$3$1 implements Runnable {

	final UserAccountWebApi$17$3 outer;

	UserAccountWebApi$17$3$1(UserAccountWebApi$17$3 newouter) {
		outer = newouter;
	}

	 @Override
	public void run() {
		Game.dialogs().message(I18n.MASTER_NAME_UPDATE.get(), I18n.MASTER_NAME_DESC.get(), I18n.OK.get(),
				new UserAccountWebApi$17$3$1$1(this), null);
	}
}
