/*
 * Stand-in for the game's realtime-info server (RTS), which can't be had: the entry points that
 * start and stop it. See RtsSocketServer for what it sends.
 */
package stubs.game;

import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;

public final class RealtimeInfoStandIn
{
	public static final int DEFAULT_PORT = 8082;

	private static RtsSocketServer running;

	private RealtimeInfoStandIn()
	{
	}

	public static void start()
	{
		start(DEFAULT_PORT);
	}

	/** Starts the RTS stand-in on the port and returns once it listens. */
	public static synchronized void start(int port)
	{
		if (running != null)
		{
			return;
		}
		RtsSocketServer server = new RtsSocketServer(port);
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
			throw new IllegalStateException("RTS stand-in can't listen on port " + port, server.failure);
		}
		running = server;
	}

	/** A realtime-info client's text frame that reached another port of the stand-ins. */
	static void text(WebSocket conn, String message)
	{
		RtsSocketServer server = running;
		if (server != null)
		{
			server.onMessage(conn, message);
		}
	}

	public static synchronized void stop()
	{
		if (running != null)
		{
			running.timer.shutdownNow();
			try
			{
				running.stop(1000);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
			running = null;
		}
	}
}
