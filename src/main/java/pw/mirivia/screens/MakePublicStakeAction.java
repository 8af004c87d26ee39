/*
 * Runnable that opens the make-public-stake dialog through the game's dialog manager.
 */
package pw.mirivia.screens;

import pw.mirivia.engine.Game;

class MakePublicStakeAction implements Runnable {
	final PvpArenaScreen screen;
	MakePublicStakeAction(PvpArenaScreen screen){
		this.screen=screen;
	}


	@Override
	public void run() {
		Game.dialogs().showMakePublicStakeBox();
	}
}
