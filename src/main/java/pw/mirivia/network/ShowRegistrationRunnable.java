/*
 * Posted task that opens the registration menu through the game's dialogs when it runs.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;

class ShowRegistrationRunnable implements Runnable {
    final UserAccountWebApi api;

    ShowRegistrationRunnable( UserAccountWebApi api ) {

        this.api = api;
    }

    @Override
    public void run() {
        Game.dialogs().showRegistrationMenu();
    }

}
