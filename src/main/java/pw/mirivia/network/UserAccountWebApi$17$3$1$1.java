/*
 * Runnable that starts the master-name entry through RegistrationMenu.updateMasterName, with a
 * callback that forwards the entered name to setMastername.
 */
package pw.mirivia.network;

import pw.mirivia.ui.dialogs.donate.RegistrationMenu;

 class UserAccountWebApi$17$3$1$1 implements Runnable {

	final UserAccountWebApi$17$3$1 outer;

	UserAccountWebApi$17$3$1$1(UserAccountWebApi$17$3$1 newouter) {
		outer = newouter;
	}

	 @Override
	public void run() {
		RegistrationMenu.updateMasterName(new UserAccountWebApi$17$3$1$1$1(this));
	}
}
