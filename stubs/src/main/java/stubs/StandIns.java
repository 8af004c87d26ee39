/*
 * Starts every stand-in for the game's own servers, which can't be had here: the web services
 * (account API, data files, statistics, images; an HTTP proxy on 127.0.0.1:3128), the game servers
 * (8080, 8084-8096), the realtime-info socket (8082; also 443 with TLS for the CF proxy mode, where
 * the port can be had) and the PvP lobby (9083). The program reaches them by
 * settings only (see the README).
 */
package stubs;

import stubs.game.GameServerStandIn;
import stubs.game.RealtimeInfoStandIn;
import stubs.lobby.LobbyStandIn;
import stubs.web.WebStandIn;

public final class StandIns {

	private StandIns() {
	}

	public static void main(String[] args) throws Exception {
		WebStandIn web = WebStandIn.start(WebStandIn.DEFAULT_PORT);
		GameServerStandIn.useAccounts(web.getAccounts());
		GameServerStandIn.start();
		RealtimeInfoStandIn.start();
		boolean cf = RealtimeInfoStandIn.startCf(web.getCa().serverContext("rts-cf.server.example"));
		LobbyStandIn.start(web.getAccounts());
		System.out.println("stand-ins running: web proxy 127.0.0.1:" + web.getPort() + ", game servers "
				+ GameServerStandIn.ports() + ", realtime info " + RealtimeInfoStandIn.DEFAULT_PORT
				+ (cf ? " (and " + RealtimeInfoStandIn.CF_PORT + " for the CF proxy mode)" : "")
				+ ", PvP lobby " + LobbyStandIn.DEFAULT_PORT + "; truststore "
				+ web.getCa().getTrustStore().getPath());
		Thread.currentThread().join();
	}
}
