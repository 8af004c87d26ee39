/*
 * Posted task that opens the game connection's lobby socket after LoginResponseHandler accepts a
 * login response.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;

class ConnectLobbyRunnable implements Runnable {
    final LoginResponseHandler parent;

    ConnectLobbyRunnable(LoginResponseHandler parent) {

        this.parent = parent;
    }

    @Override
    public void run() {
        Game.connection().connectLobbySocket();
    }

}
