/*
 * Starts the game through Packages, then sends the last saved clan-house password.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;

class GameStartRunnable implements Runnable {
    @Override
    public void run() {
        Packages.startGame();
        Packages.setPassword(Game.settings().getLastClanHousePassword());
    }
}
