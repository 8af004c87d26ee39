/*
 * Stand-in for the game's PvP lobby server (the program connects to the literal
 * ws://lobby.example:9083, which the stand-ins' hosts file points at this machine): the entry
 * points that start and stop it. See LobbyServer for the commands and answers.
 */
package stubs.lobby;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import stubs.game.GameServerStandIn;

public final class LobbyStandIn {

	/** the port of the program's literal lobby address */
	public static final int DEFAULT_PORT = 9083;

	private static LobbyServer running;

	private LobbyStandIn() {
	}

	/** starts the lobby on 127.0.0.1:9083 */
	public static int start(Accounts accounts) {
		return start(DEFAULT_PORT, accounts);
	}

	/**
	 * Starts the lobby on 127.0.0.1:port (0 = any free port), stopping the one started before,
	 * and returns the port once it listens. Accounts are looked up (login token, points) through
	 * accounts.
	 */
	public static synchronized int start(int port, Accounts accounts) {
		stop();
		LobbyServer server = new LobbyServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), accounts);
		server.start();
		try {
			server.started.await(10, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (server.failure != null || server.started.getCount() > 0) {
			throw new IllegalStateException("lobby stand-in can't listen on port " + port, server.failure);
		}
		running = server;
		GameServerStandIn.outcome = server::decided;
		return server.getPort();
	}

	/** stops the lobby started last, if any, and the game servers it started for matches */
	public static synchronized void stop() {
		if (running == null) {
			return;
		}
		try {
			running.stop(1000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		synchronized (running) {
			for (int port : new ArrayList<>(running.matchPorts)) {
				GameServerStandIn.stop(port);
			}
		}
		GameServerStandIn.outcome = (winner, loser) -> { };
		running = null;
	}
}
