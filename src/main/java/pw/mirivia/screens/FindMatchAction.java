/*
 * Cancels any public stake on the lobby socket, then schedules a FindGameAction after a delay of
 * 100, so the game search is sent after the cancel.
 */
package pw.mirivia.screens;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;

class FindMatchAction implements Runnable {
	final PvpArenaScreen screen;
	FindMatchAction(PvpArenaScreen screen){
		this.screen=screen;
	}


	@Override
	public void run() {
		Game.connection().getLobbySocket().cancelPublicStake();
		Threads.postRunAfter(100, new FindGameAction(this));
	}
}
