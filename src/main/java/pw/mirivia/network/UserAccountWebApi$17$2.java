/*
 * Runnable that asks the game connection to open the lobby socket; $17 posts it once the login
 * status check passes.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;

 class UserAccountWebApi$17$2 implements Runnable {

	final UserAccountWebApi$17 outer;

	UserAccountWebApi$17$2(UserAccountWebApi$17 newouter) {
		outer = newouter;
	}

	 @Override
	public void run() {
        Game.connection().connectLobbySocket();
	}
}
