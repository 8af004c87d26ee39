/*
 * Starts every stand-in for the game's own servers, which can't be had here: the web services
 * (account API, data files, statistics, images; an HTTP proxy on 127.0.0.1:3128), the game servers
 * (8080, 8084-8096, 8098), the realtime-info socket (8082; also 443 with TLS for the CF proxy mode, where
 * the port can be had) and the PvP lobby (9083). The program reaches them by
 * settings only (see the README); its hosts file (stubs/target/hosts) is written here.
 */
package stubs;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.util.Collections;

import stubs.game.GameServerStandIn;
import stubs.game.RealtimeInfoStandIn;
import stubs.lobby.LobbyStandIn;
import stubs.web.WebStandIn;

public final class StandIns {

	private StandIns() {
	}

	public static void main(String[] args) throws Exception {
		writeHosts(new File("stubs/target/hosts"));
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

	/**
	 * Writes the hosts file that the program's JVM reads instead of the system's (jdk.net.hosts.file):
	 * stubs/hosts, and this machine's own name, which the program looks up for its MAC address, mapped
	 * as a user's machine resolves it: to the address of its network card (127.0.0.1 if it has none).
	 */
	public static void writeHosts(File to) throws Exception {
		String name = new String(new ProcessBuilder("hostname").start().getInputStream().readAllBytes()).trim();
		String address = "127.0.0.1";
		for (NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			if (n.isUp() && !n.isLoopback() && n.getHardwareAddress() != null) {
				for (InetAddress a : Collections.list(n.getInetAddresses())) {
					if (a instanceof Inet4Address) {
						address = a.getHostAddress();
					}
				}
			}
		}
		to.getParentFile().mkdirs();
		Files.writeString(to.toPath(), Files.readString(new File("stubs/hosts").toPath()) + address + " " + name + "\n");
	}
}
