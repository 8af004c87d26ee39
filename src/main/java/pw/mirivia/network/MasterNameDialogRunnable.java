/*
 * Shows a message with the master-name title, description and an OK label. It passes a
 * MasterNameUpdateRunnable as the action and null as the last argument, and that runnable
 * continues the prompt chain toward setMastername.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;

class MasterNameDialogRunnable implements Runnable {
    final MasterNameCheckRunnable parent;

    MasterNameDialogRunnable( MasterNameCheckRunnable parent ) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Game.dialogs().message(
                I18n.MASTER_NAME_UPDATE.get(),
                I18n.MASTER_NAME_DESC.get(),
                I18n.OK.get(),
                new MasterNameUpdateRunnable( MasterNameDialogRunnable.this ),
                null );
    }

}
