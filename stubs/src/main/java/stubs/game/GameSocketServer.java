/*
 * Stand-in for the game's own game server (it can't be had), the socket part: a WebSocket server
 * on /connect that speaks the binary, little-endian protocol the client's network/Packages.java
 * reads and writes, with one plain World per port. It sends the protocol version (0x62), the server parameters
 * (0xC8) and the world border (0x40) on connect and on every start; the cells (0x0C, protocol 24
 * layout, own cells flagged 0x20) and the food (0x0D) every tick; the leaderboard (0x31) twice a
 * second; chat lines (0x63) to every player on the port; ping replies (0x73).
 */
package stubs.game;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

final class GameSocketServer extends WebSocketServer
{
	/** Announced layout; 24 is the highest the client's decoders know. */
	static final int PROTOCOL = 24;
	static final int TICK_MS = 40;

	final World world;
	private final int modeId;
	final CountDownLatch started = new CountDownLatch(1);
	volatile Exception failure;
	ScheduledExecutorService timer;
	private int ticks;

	GameSocketServer(int port, int bots)
	{
		super(new InetSocketAddress(port));
		setReuseAddr(true);
		world = new World(bots);
		int mode = 1;
		for (Servers.Entry e : Servers.ALL)
		{
			if (e.port == port)
			{
				mode = e.modeId;
				break;
			}
		}
		modeId = mode;
	}

	@Override
	public void onStart()
	{
		setConnectionLostTimeout(0);
		timer = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread t = new Thread(r, "game-standin-tick-" + getPort());
			t.setDaemon(true);
			return t;
		});
		timer.scheduleAtFixedRate(this::tick, TICK_MS, TICK_MS, TimeUnit.MILLISECONDS);
		started.countDown();
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake)
	{
		World.Player p = new World.Player(conn, world.randomColor());
		conn.setAttachment(p);
		synchronized (world)
		{
			world.players.add(p);
		}
		sendIntro(conn);
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote)
	{
		World.Player p = conn.getAttachment();
		if (p != null)
		{
			synchronized (world)
			{
				world.removeCells(p);
				world.players.remove(p);
			}
		}
	}

	@Override
	public void onMessage(WebSocket conn, String message)
	{
		// the client sends no text frames to the game server
	}

	@Override
	public void onMessage(WebSocket conn, ByteBuffer b)
	{
		World.Player p = conn.getAttachment();
		b.order(ByteOrder.LITTLE_ENDIAN);
		if (p == null || !b.hasRemaining())
		{
			return;
		}
		int op = b.get() & 0xff;
		synchronized (world)
		{
			switch (op)
			{
				case 0x00: // startGame(nick, pass, team)
					p.nick = readRaw16(b).split(":::::", -1)[0];
					world.spawn(p);
					sendIntro(conn);
					break;
				case 0x02: // respawn
					world.spawn(p);
					sendIntro(conn);
					break;
				case 0x01: // spectate
					world.removeCells(p);
					p.spectating = true;
					sendIntro(conn);
					break;
				case 0x10: // mouse: f64 x, f64 y (already in server coordinates), i32 0
					if (b.remaining() >= 16)
					{
						p.targetX = b.getDouble();
						p.targetY = b.getDouble();
					}
					break;
				case 0x11:
					world.split(p);
					break;
				case 0x15:
					world.eject(p);
					break;
				case 0x4E: // login: i32 donate id, password
					if (b.remaining() >= 4)
					{
						p.donateId = b.getInt();
					}
					break;
				case 0x4F: // colour index
					if (b.hasRemaining())
					{
						p.color = b.get() & 0xff;
					}
					break;
				case 0x63: // chat: u8 1, text
					if (b.hasRemaining())
					{
						b.get();
						broadcast(chatLine(p, readRaw16(b)));
					}
					break;
				case 0x73: // ping: echo the value
					if (b.remaining() >= 4)
					{
						conn.send(packet(0x73).putInt(b.getInt()).array());
					}
					break;
				default:
					break;
			}
		}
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

	/** Protocol version, server parameters, border: what the client needs before a game. */
	private void sendIntro(WebSocket conn)
	{
		conn.send(packet(0x62, 1).put((byte) PROTOCOL).array());
		// gameModeId, physicsVersion, crazySplits, playerMaxCells, recombineTime, minMassSplit,
		// virusWarsMinMass, tourneyMaxPlayers, snakerDish
		conn.send(packet(0xC8, 9).put((byte) modeId).put((byte) 0).put((byte) 0).put((byte) World.MAX_CELLS)
				.put((byte) World.RECOMBINE_SECONDS).put((byte) World.MIN_MASS_SPLIT).put((byte) 0).put((byte) 0)
				.put((byte) 0).array());
		conn.send(packet(0x40, 32).putDouble(0).putDouble(0).putDouble(World.WIDTH).putDouble(World.HEIGHT).array());
	}

	private void tick()
	{
		try
		{
			synchronized (world)
			{
				world.tick();
				byte[] foodPacket = foodUpdate();
				byte[] board = ticks++ % 12 == 0 ? leaderboard() : null;
				for (WebSocket conn : getConnections())
				{
					World.Player p = conn.getAttachment();
					if (p == null || !conn.isOpen())
					{
						continue;
					}
					try
					{
						conn.send(cellUpdate(p));
						conn.send(foodPacket);
						if (board != null)
						{
							conn.send(board);
						}
					}
					catch (WebsocketNotConnectedException e)
					{
						// closed meanwhile; onClose removes the player
					}
				}
				world.kills.clear();
				world.removed.clear();
			}
		}
		catch (RuntimeException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 0x0C for protocol 24: i32 kill count, (i32 killer, i32 victim)*, records until id 0
	 * (i32 id, u8 type, u16 x, u16 y, u16 radius, i32 sticker, i32 skin, u8 colour, u8 flags,
	 * u16 pid, u8 maskCount, str16 nick), i32 removal count, i32 ids.
	 */
	private byte[] cellUpdate(World.Player to)
	{
		List<World.Cell> cells = new ArrayList<>(world.ejected);
		int size = 1 + 4 + world.kills.size() * 8 + 4 + 4 + world.removed.size() * 4;
		for (World.Player p : world.players)
		{
			cells.addAll(p.cells);
		}
		for (World.Cell c : cells)
		{
			size += 24 + nickOf(c).length() * 2 + 2;
		}
		ByteBuffer b = packet(0x0C, size - 1);
		b.putInt(world.kills.size());
		for (int[] k : world.kills)
		{
			b.putInt(k[0]).putInt(k[1]);
		}
		for (World.Cell c : cells)
		{
			b.putInt(c.id);
			b.put((byte) c.type);
			b.putShort((short) Math.round(c.x));
			b.putShort((short) Math.round(c.y));
			b.putShort((short) Math.round(c.radius()));
			b.putInt(0); // sticker
			b.putInt(0); // skin
			b.put((byte) c.color);
			b.put((byte) (c.type == World.TYPE_PLAYER && c.owner == to ? 0x20 : 0));
			b.putShort((short) 0); // pid: the nick follows inline
			b.put((byte) 0); // mask count
			putString(b, nickOf(c));
		}
		b.putInt(0);
		b.putInt(world.removed.size());
		for (int id : world.removed)
		{
			b.putInt(id);
		}
		return b.array();
	}

	private static String nickOf(World.Cell c)
	{
		return c.type == World.TYPE_PLAYER ? c.owner.nick : "";
	}

	/** 0x0D: (i32 id, u8 type, u16 x, u16 y, i8 radius, u8 colour)* */
	private byte[] foodUpdate()
	{
		ByteBuffer b = packet(0x0D, world.food.size() * 11);
		for (World.Cell f : world.food)
		{
			b.putInt(f.id);
			b.put((byte) f.type);
			b.putShort((short) Math.round(f.x));
			b.putShort((short) Math.round(f.y));
			b.put((byte) Math.round(f.radius()));
			b.put((byte) f.color);
		}
		return b.array();
	}

	/** 0x31: i32 n, (i32 place, str16 nick)* for the ten largest players. */
	private byte[] leaderboard()
	{
		List<World.Player> top = world.ranking();
		if (top.size() > 10)
		{
			top = top.subList(0, 10);
		}
		int size = 4;
		for (World.Player p : top)
		{
			size += 4 + p.nick.length() * 2 + 2;
		}
		ByteBuffer b = packet(0x31, size);
		b.putInt(top.size());
		for (int i = 0; i < top.size(); i++)
		{
			b.putInt(i);
			putString(b, top.get(i).nick);
		}
		return b.array();
	}

	/** 0x63: u8 flags 0, rgb, str16 "(userId)nick", str16 text. */
	private static byte[] chatLine(World.Player from, String text)
	{
		String name = "(" + from.donateId + ")" + from.nick;
		ByteBuffer b = packet(0x63, 1 + 3 + name.length() * 2 + 2 + text.length() * 2 + 2);
		b.put((byte) 0);
		b.put((byte) 0xff).put((byte) 0xff).put((byte) 0xff);
		putString(b, name);
		putString(b, text);
		return b.array();
	}

	private static ByteBuffer packet(int op, int bodySize)
	{
		ByteBuffer b = ByteBuffer.allocate(1 + bodySize).order(ByteOrder.LITTLE_ENDIAN);
		b.put((byte) op);
		return b;
	}

	private static ByteBuffer packet(int op)
	{
		return packet(op, 4);
	}

	/** Writes UTF-16LE and the 0x0000 end the client's reader looks for. */
	private static void putString(ByteBuffer b, String s)
	{
		for (int i = 0; i < s.length(); i++)
		{
			b.putChar(s.charAt(i));
		}
		b.putChar('\0');
	}

	/** The client's strings: UTF-16LE code units to the end of the frame, no length. */
	private static String readRaw16(ByteBuffer b)
	{
		byte[] rest = new byte[b.remaining() & ~1];
		b.get(rest);
		return new String(rest, StandardCharsets.UTF_16LE);
	}
}
