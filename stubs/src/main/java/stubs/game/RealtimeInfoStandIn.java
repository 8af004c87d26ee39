/*
 * Stand-in for the game's realtime-info server (RTS), which can't be had: the entry points that
 * start and stop it. See RtsSocketServer for what it sends.
 */
package stubs.game;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import org.java_websocket.WebSocket;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;

public final class RealtimeInfoStandIn
{
	public static final int DEFAULT_PORT = 8082;
	/** the port of the CF proxy mode's address (wss) */
	public static final int CF_PORT = 443;

	private static RtsSocketServer running;
	private static RtsSocketServer cf;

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
		running = listen(port, null);
	}

	/**
	 * Starts the same stand-in behind TLS on the CF proxy mode's port, with a certificate that the
	 * program trusts (the web stand-in's CA); returns false where the port can't be had.
	 */
	public static synchronized boolean startCf(SSLContext tls)
	{
		try
		{
			cf = listen(CF_PORT, tls);
			return true;
		}
		catch (IllegalStateException e)
		{
			return false;
		}
	}

	private static RtsSocketServer listen(int port, SSLContext tls)
	{
		RtsSocketServer server = new RtsSocketServer(port);
		if (tls != null)
		{
			server.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(tls));
		}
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
		return server;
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
