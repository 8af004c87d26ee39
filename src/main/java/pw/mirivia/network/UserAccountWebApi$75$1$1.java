/*
 * Runs when OK is pressed on the master-name message and starts RegistrationMenu's master-name
 * update with a callback that submits the name.
 */
package pw.mirivia.network;

import pw.mirivia.ui.dialogs.donate.RegistrationMenu;

class UserAccountWebApi$75$1$1 implements Runnable {

    final UserAccountWebApi$75$1 outer;

    UserAccountWebApi$75$1$1(UserAccountWebApi$75$1 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        RegistrationMenu.updateMasterName(new UserAccountWebApi$75$1$1$1(this));
    }

}
