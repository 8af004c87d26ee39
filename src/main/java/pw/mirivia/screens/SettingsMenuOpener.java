/*
 * Runnable that opens the settings menu through the game's dialog manager when run.
 */
package pw.mirivia.screens;

import pw.mirivia.engine.Game;

class SettingsMenuOpener implements Runnable {
	final PvpArenaScreen screen;
	SettingsMenuOpener(PvpArenaScreen screen){
		this.screen=screen;
	}


	@Override
	public void run() {
		Game.dialogs().showSettingsMenu();
	}
}
