/*
 * Timer task that calls api.getTynda with the id and password read from settings at each run, not
 * when the task is created.
 */
package pw.mirivia.network;

import java.util.TimerTask;

import pw.mirivia.engine.Game;

class TyndaTimerTask extends TimerTask {
    final TyndaLoginCallback parent;

    TyndaTimerTask( TyndaLoginCallback parent ) {
        this.parent = parent;

    }

    @Override
    public void run() {
        parent.api.getTynda( Game.settings().getDonateId(), Game.settings().getDonatePassword() );
    }
}
