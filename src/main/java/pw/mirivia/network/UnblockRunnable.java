/*
 * Unblocks the UI and closes the login menu. Does nothing while Game.dialogs() is still null.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;

class UnblockRunnable implements Runnable {
    final TyndaLoginCallback parent;

    UnblockRunnable(TyndaLoginCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (Game.dialogs() != null) {
            Game.dialogs().unblockUi();
            Game.dialogs().removeLoginMenu();
        }
    }
}
