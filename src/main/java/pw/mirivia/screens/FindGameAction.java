/*
 * Runnable that asks the lobby connection's socket to search for a game when run.
 */
package pw.mirivia.screens;

import pw.mirivia.engine.Game;

class FindGameAction implements Runnable {
	final FindMatchAction owner;
	FindGameAction(FindMatchAction owner){
		this.owner=owner;
	}


	@Override
	public void run() {
		Game.connection().getLobbySocket().findGame();
	}
}
