/*
 * Calls show() again on the game's current screen. LoginResponseHandler posts it after filling in
 * the account fields.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;

class ShowCurrentScreenRunnable implements Runnable {
    final LoginResponseHandler parent;

    ShowCurrentScreenRunnable( LoginResponseHandler parent ) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Game.screens().getCurrentScreen().show();
    }

}
