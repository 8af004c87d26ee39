/*
 * Opens RegistrationMenu's master-name input and gives it a MasterNameCallback, which sends the
 * entered name to the server.
 */
package pw.mirivia.network;

import pw.mirivia.ui.dialogs.donate.RegistrationMenu;

class MasterNameUpdateRunnable implements Runnable {
    final MasterNameDialogRunnable parent;

    MasterNameUpdateRunnable( MasterNameDialogRunnable parent ) {
        this.parent = parent;
    }

    @Override
    public void run() {
        RegistrationMenu.updateMasterName( new MasterNameCallback( MasterNameUpdateRunnable.this ) );
    }

}
