/*
 * Stand-in for the game's realtime-info server (RTS, ws://rts.server.example:8082), which can't be
 * had, the socket part: a WebSocket server that, after the client's text "1" (subscribe) and until
 * its "0", sends the online counts as the text JSON that the client's
 * network/RealtimeInfoSocket.java reads: "total" and one entry per server id of Servers, counted
 * from the players on the game-server stand-in of that entry's port. Counts are sent as integer
 * strings (the client parses them). The first message goes out on subscribe, then every 3 s.
 */
package stubs.game;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

final class RtsSocketServer extends WebSocketServer
{
	static final int PERIOD_MS = 3000;

	private final Set<WebSocket> subscribed = ConcurrentHashMap.newKeySet();
	final CountDownLatch started = new CountDownLatch(1);
	volatile Exception failure;
	ScheduledExecutorService timer;

	RtsSocketServer(int port)
	{
		super(new InetSocketAddress(port));
		setReuseAddr(true);
	}

	/** The JSON the client reads: {"total":"n","<server id>":"n",...}. */
	static String onlineJson()
	{
		StringBuilder sb = new StringBuilder("{");
		Set<Integer> ports = new HashSet<>();
		int total = 0;
		for (Servers.Entry e : Servers.ALL)
		{
			int n = GameServerStandIn.playersOn(e.port);
			if (ports.add(e.port))
			{
				total += n;
			}
			sb.append('"').append(e.id).append("\":\"").append(n).append("\",");
		}
		return sb.append("\"total\":\"").append(total).append("\"}").toString();
	}

	@Override
	public void onStart()
	{
		setConnectionLostTimeout(0);
		timer = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread t = new Thread(r, "rts-standin");
			t.setDaemon(true);
			return t;
		});
		timer.scheduleAtFixedRate(() -> {
			String json = onlineJson();
			for (WebSocket conn : subscribed)
			{
				send(conn, json);
			}
		}, PERIOD_MS, PERIOD_MS, TimeUnit.MILLISECONDS);
		started.countDown();
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake)
	{
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote)
	{
		subscribed.remove(conn);
	}

	@Override
	public void onMessage(WebSocket conn, String message)
	{
		if ("1".equals(message))
		{
			subscribed.add(conn);
			send(conn, onlineJson());
		}
		else if ("0".equals(message))
		{
			subscribed.remove(conn);
		}
	}

	@Override
	public void onMessage(WebSocket conn, ByteBuffer message)
	{
	}

	@Override
	public void onError(WebSocket conn, Exception ex)
	{
		if (conn == null)
		{
			failure = ex;
			started.countDown();
		}
	}

	private static void send(WebSocket conn, String text)
	{
		try
		{
			conn.send(text);
		}
		catch (WebsocketNotConnectedException e)
		{
			// closed meanwhile; onClose drops the subscription
		}
	}
}
