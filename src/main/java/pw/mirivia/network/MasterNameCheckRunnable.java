/*
 * First step of the master-name prompt. It stores the login's id and password in settings, then
 * posts MasterNameDialogRunnable to show the request to the user.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;

class MasterNameCheckRunnable implements Runnable {
    final LoginResponseHandler parent;

    MasterNameCheckRunnable( LoginResponseHandler parent ) {

        this.parent = parent;
    }

    @Override
    public void run() {
        Game.settings().setDonateId( parent.id );
        Game.settings().setDonatePassword( parent.password );
        Threads.postRun( new MasterNameDialogRunnable( MasterNameCheckRunnable.this ) );
    }

}
