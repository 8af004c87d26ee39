/*
 * Stand-in for the game's own game servers (they can't be had): the entry points that start and
 * stop one game server (GameSocketServer with its World) per port, one for each online server of
 * Servers.ALL, and that hand them the shared accounts. See GameSocketServer for the packets.
 */
package stubs.game;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public final class GameServerStandIn
{
	public static final int DEFAULT_PORT = Servers.GAME_PORT;
	static final int DEFAULT_BOTS = 2;

	private static final Map<Integer, GameSocketServer> RUNNING = new ConcurrentHashMap<>();

	/** Told (winner, loser donate ids) when a player's cell eats another player's last cell; the PvP lobby stand-in listens. */
	public static volatile java.util.function.BiConsumer<Integer, Integer> outcome = (winner, loser) -> { };

	private GameServerStandIn()
	{
	}

	/** Starts a game server with two bots on the port of every online server of the list. */
	public static void start()
	{
		for (Servers.Entry e : Servers.ALL)
		{
			if (e.online)
			{
				start(e.port, DEFAULT_BOTS);
			}
		}
	}

	/** The shared accounts (logins, nick passwords, admins, levels, challenges) the servers ask. */
	public static void useAccounts(GameAccounts accounts)
	{
		GameSocketServer.accounts = accounts;
	}

	public static void start(int port)
	{
		start(port, DEFAULT_BOTS);
	}

	/**
	 * Starts a game server on the port (all interfaces) and returns once it listens; bots wander
	 * and eat so that a lone player can grow and die.
	 */
	public static synchronized void start(int port, int bots)
	{
		GameSocketServer server = RUNNING.get(port);
		if (server != null)
		{
			return;
		}
		server = new GameSocketServer(port, bots);
		server.start();
		try
		{
			server.started.await(10, TimeUnit.SECONDS);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		if (server.failure != null)
		{
			throw new IllegalStateException("game server stand-in can't listen on port " + port, server.failure);
		}
		RUNNING.put(port, server);
	}

	/** The ports that run a game server now, in order. */
	public static String ports()
	{
		return new java.util.TreeSet<>(RUNNING.keySet()).toString();
	}

	public static synchronized void stop(int port)
	{
		GameSocketServer server = RUNNING.remove(port);
		if (server != null)
		{
			server.timer.shutdownNow();
			try
			{
				server.stop(1000);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}
	}

	public static void stopAll()
	{
		for (Integer port : new ArrayList<>(RUNNING.keySet()))
		{
			stop(port);
		}
	}

	/** Connections that are playing (not spectating) on the port; 0 when nothing runs there. */
	public static int playersOn(int port)
	{
		GameSocketServer server = RUNNING.get(port);
		if (server == null)
		{
			return 0;
		}
		synchronized (server.world)
		{
			int n = 0;
			for (World.Player p : server.world.players)
			{
				if (!p.isBot() && !p.spectating && !p.nick.isEmpty())
				{
					n++;
				}
			}
			return n;
		}
	}
}
