/*
 * Stand-in for the game's own game server (it can't be had), the socket part: a WebSocket server
 * on /connect that speaks the binary, little-endian protocol the client's network/Packages.java
 * reads and writes, with one plain World per port that follows the port's server entry (mode,
 * dual, minions, pixel battle, viruses, rounds, forced spectate, clan-house password, DQ).
 *
 * It sends the protocol version (0x62), the server parameters (0xC8, all fields) and the world
 * border (0x40) on connect and on every start; the cells (0x0C, protocol 24 layout, own cells
 * flagged 0x20, each cell with its owner's skin and sticker) and the food (0x0D) every tick; the
 * leaderboard (0x31, team shares 0x32 in TEAM, the phase lines in TEAMBASEDEFEND) twice a second;
 * the server's uptime, players, bombs, mass and food mass for the info line (0x5A) every second;
 * chat lines with ids (0xC7) to every player on the port and private messages (0xCD) for "!pm";
 * drawn pixels (0x78, all of them as 0x79 on start); ping replies (0x73). For a logged-in player it
 * sends his level data (0x7A/0x7B) from the shared accounts and his challenge progress (0x97) and
 * completion (0x98), and on a battle-rating server his rating there as the web's accountrating
 * has it (0xAB: u8 colour 10 + the list's colour, f64 rating, i16 place; after every 0xC8, which
 * clears it in the client); an admin (by account or by his nick and nick password) gets the admin
 * rights (0x67), the panel data (0x25), chat moderation (0x26) and the commands /kick, /ban, /kill
 * and /explode, whose target gets the kick / ban packets (0x58, 0x59, 0x5B, 0x70). A wrong nick or
 * clan-house password gets 0x4E, a second copy of a registered nick 0x5E, too many connections
 * 0x5C, a full server 0x5D, a guest on an accounts-only server 0x6C, an old token 0x6E. At a round's
 * end the winner gets the vote (0x92), everybody gets a new round (0x61), and where the mode has
 * it a player who joins a running round is sent to spectate (0x65).
 *
 * Of the client's packets it follows the start, respawn and spectate (0x00, 0x02, 0x01), the mouse
 * (0x10), the splits (0x11, 0x17-0x1A), feed (0x15, 0x1B for the first auto-feed mode) and the
 * second auto-feed mode's held W (0x1C pressed, 0x1D released: the cells feed while it is held),
 * speed and run faster held (0x12/0x13, 0x0C/0x0D), the dual switch (0x0F), the virus release
 * (0x16), the minions' split and feed (0x1E, 0x1F), pixels (0x14), login (0x4E), the clan-house
 * password (0x4D), colour (0x4F), chat (0x63), ping (0x73), the vote (0x92), the admin's panel and
 * moderation (0x25, 0x26), the challenge marker (0xF6) and stickers (0xF8, 0xF9).
 */
package stubs.game;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
	/** Connections from one address before 0x5C, players before 0x5D. */
	static final int MAX_CONNECTIONS_PER_ADDRESS = 4;
	static final int MAX_PLAYERS = 100;
	static final int BAN_SECONDS = 300;
	static final int PIXEL_DELAY_MS = 50;
	static final int MAX_PIXELS = 20000;

	/** The shared accounts (set by the stand-ins' start), or null: then nobody logs in. */
	static volatile GameAccounts accounts;

	final World world;
	private final Servers.Entry entry;
	private final int modeId;
	final CountDownLatch started = new CountDownLatch(1);
	volatile Exception failure;
	ScheduledExecutorService timer;
	private int ticks;
	private final long startTime = System.currentTimeMillis();
	private int nextMessageId = 1;
	/** Chat lines by id: sender pid (moderation acts on the ids the lines carried). */
	private final Map<Integer, Integer> messages = new LinkedHashMap<>();
	/** Banned nicks and donate ids, with the time the ban ends. */
	private final Map<String, Long> bans = new HashMap<>();

	GameSocketServer(int port, int bots)
	{
		super(new InetSocketAddress(port));
		setReuseAddr(true);
		entry = Servers.byPort(port);
		world = new World(bots, entry);
		modeId = entry == null ? 1 : entry.modeId;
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
		p.address = conn.getRemoteSocketAddress() == null ? "" : conn.getRemoteSocketAddress().getAddress().getHostAddress();
		p.token = query(handshake.getResourceDescriptor(), "tynda");
		conn.setAttachment(p);
		synchronized (world)
		{
			p.pid = world.nextPid++;
			int same = 0;
			for (World.Player o : world.players)
			{
				if (!o.isBot() && o.address.equals(p.address))
				{
					same++;
				}
			}
			world.players.add(p);
			if (entry != null && same >= MAX_CONNECTIONS_PER_ADDRESS)
			{
				refuse(p, 0x5C);
				return;
			}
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
				world.remove(p);
			}
		}
	}

	@Override
	public void onMessage(WebSocket conn, String message)
	{
		// the client sends no text frames to the game server; its realtime-info socket does, and in
		// the RUS proxy mode (engine/Settings.getRtsAddress, port 8080) it reaches this port
		RealtimeInfoStandIn.text(conn, message);
	}

	@Override
	public void onMessage(WebSocket conn, ByteBuffer b)
	{
		World.Player p = conn.getAttachment();
		b.order(ByteOrder.LITTLE_ENDIAN);
		if (p == null || !b.hasRemaining() || !conn.isOpen())
		{
			return;
		}
		int op = b.get() & 0xff;
		synchronized (world)
		{
			switch (op)
			{
				case 0x00: // startGame(nick, pass, team)
					startGame(p, readRaw16(b).split(":::::", -1));
					break;
				case 0x02: // respawn
					play(p);
					break;
				case 0x01: // spectate
					world.removeCells(p);
					p.spectating = true;
					p.playing = false;
					sendIntro(conn);
					break;
				case 0x0C:
					p.runFaster = true;
					break;
				case 0x0D:
					p.runFaster = false;
					break;
				case 0x0F:
					world.switchDual(p);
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
				case 0x12:
					p.speed = true;
					break;
				case 0x13:
					p.speed = false;
					break;
				case 0x14: // pixel: f64 x, f64 y, u8 colour, u8 1
					if (entry != null && entry.pixels > 0 && b.remaining() >= 17)
					{
						pixel((int) b.getDouble(), (int) b.getDouble(), b.get() & 0xff);
					}
					break;
				case 0x15:
				case 0x1B:
					world.eject(p);
					break;
				case 0x16:
					world.releaseVirus(p);
					break;
				case 0x17:
					world.multiSplit(p, 2);
					break;
				case 0x18:
					world.multiSplit(p, 3);
					break;
				case 0x19:
					world.multiSplit(p, 4);
					break;
				case 0x1A:
					world.splitLargest(p);
					break;
				case 0x1C: // W held in the second auto-feed mode: feed until 0x1D
					p.feeding = true;
					break;
				case 0x1D:
					p.feeding = false;
					break;
				case 0x1E:
					world.minionsSplit(p);
					break;
				case 0x1F:
					world.minionsEject(p);
					break;
				case 0x25:
					if (p.permLevel > 0)
					{
						conn.send(adminPanel(p));
					}
					break;
				case 0x26: // moderation: u8 action, i32 message id
					if (p.permLevel > 0 && b.remaining() >= 5)
					{
						int action = b.get();
						int id = b.getInt();
						if (messages.containsKey(id))
						{
							broadcast(packet(0x26, 5).put((byte) action).putInt(id).array());
						}
					}
					break;
				case 0x4D: // clan-house password
					String pass = readRaw16(b);
					if (entry != null && !entry.password.isEmpty() && !entry.password.equals(pass))
					{
						refuse(p, 0x4E);
					}
					break;
				case 0x4E: // login: i32 donate id, password
					if (b.remaining() >= 4)
					{
						login(p, b.getInt(), readRaw16(b));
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
						chat(p, readRaw16(b));
					}
					break;
				case 0x73: // ping: echo the value
					if (b.remaining() >= 4)
					{
						conn.send(packet(0x73).putInt(b.getInt()).array());
					}
					break;
				case 0x92: // the winner's vote: packed digits
					if (b.remaining() >= 4)
					{
						vote(b.getInt());
					}
					break;
				case 0xF6: // challenge marker
					p.challenge = true;
					p.challengeSent = -1;
					break;
				case 0xF8: // sticker set
					if (b.remaining() >= 4)
					{
						p.stickerSet = b.getInt();
					}
					break;
				case 0xF9: // sticker number, 0 clears
					if (b.hasRemaining())
					{
						sticker(p, b.get() & 0xff);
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

	/** 0x00: the nick, its password (checked against the shared accounts) and the team. */
	private void startGame(World.Player p, String[] parts)
	{
		String nick = parts[0];
		String pass = parts.length > 1 ? parts[1] : "";
		GameAccounts a = accounts;
		if (banned("nick:" + nick.toLowerCase()))
		{
			refuse(p, entry != null && entry.modeId == 4 ? 0x59 : 0x5B, 1);
			return;
		}
		p.skin = 0;
		if (a != null && !nick.isEmpty())
		{
			String wanted = a.nickPassword(nick);
			if (wanted != null && !wanted.isEmpty() && !wanted.equals(pass))
			{
				refuse(p, 0x4E);
				return;
			}
			int owner = a.nickOwner(nick);
			if (owner != 0)
			{
				for (World.Player o : world.players)
				{
					if (o != p && !o.isBot() && o.nick.equalsIgnoreCase(nick) && entry != null)
					{
						refuse(p, 0x5E);
						return;
					}
				}
				p.skin = a.nickSkin(nick);
				if (a.isAdmin(owner) && p.permLevel == 0)
				{
					p.permLevel = 1;
				}
			}
		}
		if (entry != null && entry.modeId == 19)
		{
			// TEAM: the team colour the player chose (1-3), 0 or none for a random one
			p.team = parts.length > 2 && !parts[2].isEmpty() ? Integer.parseInt(parts[2]) : 0;
		}
		p.nick = nick;
		for (World.Player m : p.minions)
		{
			m.nick = nick;
		}
		play(p);
	}

	/** 0x00 / 0x02: plays, or spectates where a running round keeps newcomers out. */
	private void play(World.Player p)
	{
		WebSocket conn = (WebSocket) p.connection;
		if (entry != null && playingCount() >= MAX_PLAYERS)
		{
			refuse(p, 0x5D);
			return;
		}
		p.playing = true;
		if (entry != null && entry.forcedSpectate && p.cells.isEmpty()
				&& System.currentTimeMillis() - world.roundStart > 15000)
		{
			sendIntro(conn);
			conn.send(new byte[] {0x65});
			return;
		}
		world.spawn(p);
		sendIntro(conn);
	}

	private int playingCount()
	{
		int n = 0;
		for (World.Player o : world.players)
		{
			if (!o.isBot() && !o.cells.isEmpty())
			{
				n++;
			}
		}
		return n;
	}

	/** 0x4E: a logged-in player gets his level data, an admin his rights. */
	private void login(World.Player p, int id, String password)
	{
		GameAccounts a = accounts;
		if (id == 0 || a == null || !a.login(id, password))
		{
			p.donateId = 0;
			if (entry != null && entry.accountOnly)
			{
				refuse(p, 0x6C);
			}
			return;
		}
		String token = a.tokenOf(String.valueOf(id));
		if (!p.token.isEmpty() && token != null && !token.isEmpty() && !token.equals(p.token))
		{
			refuse(p, 0x6E);
			return;
		}
		if (banned("id:" + id))
		{
			refuse(p, 0x70);
			return;
		}
		p.donateId = id;
		if (a.isAdmin(id))
		{
			p.permLevel = 1;
		}
		WebSocket conn = (WebSocket) p.connection;
		long[] l = a.levels(id);
		if (l != null)
		{
			conn.send(levelData(0x7A, l, 0));
			conn.send(levelData(0x7B, l, 4));
		}
		if (p.permLevel > 0)
		{
			conn.send(packet(0x67, 1).put((byte) p.permLevel).array());
		}
		battleRating(p);
	}

	/** 0xAB on a battle-rating server: u8 colour (10 + the list's), f64 rating, i16 place of the logged-in player. */
	private void battleRating(World.Player p)
	{
		GameAccounts a = accounts;
		int[] r = entry == null || !entry.battleRating || p.donateId == 0 || a == null ? null : a.battleRating(p.donateId, entry.id);
		if (r != null)
		{
			((WebSocket) p.connection).send(packet(0xAB, 11).put((byte) (10 + r[2])).putDouble(r[0]).putShort((short) r[1]).array());
		}
	}

	/** 0x7A / 0x7B (all-time, season from l[from]): f64 score, f64 into level, i16 level, i16 level, f64 needed, u8, f64, i8 %, f64, f64, u8. */
	private static byte[] levelData(int op, long[] l, int from)
	{
		long score = l[from], level = l[from + 1], size = l[from + 2], into = l[from + 3];
		return packet(op, 55).putDouble(score).putDouble(into).putShort((short) level).putShort((short) level)
				.putDouble(size).put((byte) 0).putDouble(0).put((byte) (into * 100 / Math.max(1, size))).putDouble(0)
				.putDouble(0).put((byte) 0).array();
	}

	/** Sends the packet and closes the connection; the client shows the packet's message. */
	private void refuse(World.Player p, int op)
	{
		WebSocket conn = (WebSocket) p.connection;
		world.remove(p);
		conn.send(new byte[] {(byte) op});
		conn.close();
	}

	/** A kick (0x58) / ban (0x59 with the seconds left, 0x5B) packet with its reason, then close. */
	private void refuse(World.Player p, int op, int reason)
	{
		WebSocket conn = (WebSocket) p.connection;
		world.remove(p);
		ByteBuffer b = packet(op, op == 0x59 ? 3 : 1).put((byte) reason);
		if (op == 0x59)
		{
			b.putShort((short) BAN_SECONDS);
		}
		conn.send(b.array());
		conn.close();
	}

	private boolean banned(String key)
	{
		Long until = bans.get(key);
		return until != null && until > System.currentTimeMillis();
	}

	/** Protocol version, server parameters, border (and the admin's rights, the pixels, the DQ timer). */
	private void sendIntro(WebSocket conn)
	{
		World.Player p = conn.getAttachment();
		if (p != null)
		{
			p.lastBoard = null;
		}
		conn.send(packet(0x62, 1).put((byte) PROTOCOL).array());
		// gameModeId, physicsVersion, crazySplits, playerMaxCells, recombineTime, minMassSplit,
		// virusWarsMinMass, tourneyMaxPlayers, snakerDish, dual, roundLevel, pubgMode, maxCellMass,
		// minions, pixelsEnabled, pixelDelay
		int dual = entry == null ? 0 : entry.dual;
		int minions = entry == null ? 0 : entry.minions;
		int pixels = entry == null ? 0 : entry.pixels;
		int virusMass = entry == null ? 0 : entry.virusMass;
		conn.send(packet(0xC8, 22).put((byte) modeId).put((byte) 0).put((byte) 0).put((byte) World.MAX_CELLS)
				.put((byte) World.RECOMBINE_SECONDS).put((byte) World.MIN_MASS_SPLIT).put((byte) virusMass).put((byte) 0)
				.put((byte) 0).put((byte) dual).put((byte) 0).put((byte) 0).putInt(0).put((byte) minions)
				.put((byte) pixels).putInt(PIXEL_DELAY_MS).array());
		conn.send(packet(0x40, 32).putDouble(0).putDouble(0).putDouble(world.width).putDouble(world.height).array());
		if (p != null && p.permLevel > 0)
		{
			conn.send(packet(0x67, 1).put((byte) p.permLevel).array());
		}
		if (pixels > 0 && !world.pixels.isEmpty())
		{
			ByteBuffer b = packet(0x79, world.pixels.size() * 9);
			for (int[] px : world.pixels)
			{
				b.putInt(px[0]).putInt(px[1]).put((byte) px[2]);
			}
			conn.send(b.array());
		}
		if (entry != null && entry.dq)
		{
			conn.send(packet(0xB1).putInt(dqSecondsLeft()).array());
		}
		if (p != null)
		{
			battleRating(p);
		}
	}

	/** The DQ runs to the end of the hour (the web stand-in's dqjson says the same). */
	static int dqSecondsLeft()
	{
		return (int) (3600 - (System.currentTimeMillis() / 1000) % 3600);
	}

	private void pixel(int x, int y, int color)
	{
		if (world.pixels.size() >= MAX_PIXELS)
		{
			world.pixels.remove(0);
		}
		world.pixels.add(new int[] {x, y, color});
		broadcast(packet(0x78, 17).putDouble(x).putDouble(y).put((byte) color).array());
	}

	/** 0xF9: the sticker of the player's set (1..9) shown on his cells; 0 clears it. */
	private void sticker(World.Player p, int number)
	{
		GameAccounts a = accounts;
		int[] set = a == null ? null : a.stickers(p.stickerSet);
		p.sticker = number > 0 && set != null && number <= set.length ? set[number - 1] : 0;
	}

	/** A chat line: a command, a private message or a line (0xC7) to everybody on the port. */
	private void chat(World.Player p, String text)
	{
		String[] w = text.trim().split("\\s+");
		if (text.startsWith("!pm ") && w.length > 2)
		{
			World.Player to = byPid(w[1]);
			if (to != null && !to.isBot())
			{
				String body = text.substring(text.indexOf(' ', 4) + 1);
				byte[] pm = privateMessage(p, to, body, text);
				((WebSocket) to.connection).send(pm);
				if (to != p)
				{
					((WebSocket) p.connection).send(pm);
				}
			}
			return;
		}
		if (text.startsWith("!team1") || text.startsWith("!team2"))
		{
			p.team = text.charAt(5) - '0';
			if (!p.cells.isEmpty())
			{
				world.removeCells(p);
				world.spawn(p);
			}
			return;
		}
		if (text.startsWith("!pvp "))
		{
			return;
		}
		if (text.startsWith("/") && w.length > 1)
		{
			if (p.permLevel > 0)
			{
				command(p, w[0].substring(1), byPid(w[1]), w.length > 3 ? parse(w[2]) : 1);
			}
			return;
		}
		int id = nextMessageId++;
		messages.put(id, p.pid);
		if (messages.size() > 200)
		{
			messages.remove(messages.keySet().iterator().next());
		}
		broadcast(chatLine(p, id, text));
	}

	/** The admin's commands from the panel: /kick, /ban (pid reason), /kill, /explode (pid). */
	private void command(World.Player admin, String command, World.Player target, int reason)
	{
		if (target == null)
		{
			return;
		}
		switch (command)
		{
			case "kick":
				if (!target.isBot())
				{
					refuse(target, 0x58, reason);
				}
				break;
			case "ban":
				if (!target.isBot())
				{
					long until = System.currentTimeMillis() + BAN_SECONDS * 1000L;
					bans.put("nick:" + target.nick.toLowerCase(), until);
					if (target.donateId != 0)
					{
						bans.put("id:" + target.donateId, until);
					}
					refuse(target, entry != null && entry.modeId == 4 ? 0x59 : 0x5B, reason);
				}
				break;
			case "kill":
				world.kill(target);
				break;
			case "explode":
				for (World.Cell c : new ArrayList<>(target.cells))
				{
					world.burst(c);
				}
				break;
			default:
				break;
		}
	}

	private World.Player byPid(String pid)
	{
		int id = parse(pid);
		for (World.Player o : world.players)
		{
			if (o.pid == id)
			{
				return o;
			}
		}
		return null;
	}

	private static int parse(String s)
	{
		try
		{
			return Integer.parseInt(s);
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	/** 0x92 from the round's winner: map, mode, virus, duration, size, physics digits. */
	private void vote(int packed)
	{
		if (packed / 1000000 != 27)
		{
			return;
		}
		for (int i = 0; i < 6; i++)
		{
			int digit = packed / (int) Math.pow(10, 5 - i) % 10;
			if (digit > 0)
			{
				world.vote[i] = digit;
			}
		}
	}

	/** 0x25: {"users": "[...]", "config": "{...}", "you": "pid"}, the lists as JSON strings. */
	private byte[] adminPanel(World.Player you)
	{
		StringBuilder users = new StringBuilder("[");
		for (World.Player o : world.players)
		{
			if (o.minionOf != null)
			{
				continue;
			}
			if (users.length() > 1)
			{
				users.append(',');
			}
			String nick = o.nick.isEmpty() ? "Player" : o.nick;
			users.append('{').append(field("name", nick)).append(',').append(field("justname", nick)).append(',')
					.append(field("pid", String.valueOf(o.pid))).append(',').append(field("level", "0")).append(',')
					.append(field("donateID", String.valueOf(o.donateId))).append(',')
					.append(field("cells", String.valueOf(o.cells.size()))).append(',')
					.append(field("auth", o.donateId != 0 ? "1" : "0")).append(',').append(field("pvp", "0")).append(',')
					.append(field("spectatedPlayer", "-1")).append(',')
					.append(field("extraInfo", o.isBot() ? "B/-1+" : o.address)).append(',')
					.append(field("ipt", o.isBot() ? "*" : o.address)).append('}');
		}
		users.append(']');
		String config = "{" + field("mode", entry == null ? "FFA" : entry.mode) + "," + field("port", String.valueOf(getPort()))
				+ "," + field("map", world.width + "x" + world.height) + "}";
		String json = "{" + field("users", users.toString()) + "," + field("config", config) + ","
				+ field("you", String.valueOf(you.pid)) + "}";
		ByteBuffer b = packet(0x25, json.length() * 2 + 2);
		putString(b, json);
		return b.array();
	}

	private static String field(String key, String value)
	{
		return "\"" + key + "\":\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private void tick()
	{
		try
		{
			synchronized (world)
			{
				world.tick();
				long now = System.currentTimeMillis();
				if (entry != null && entry.roundSeconds > 0 && now - world.roundStart > entry.roundSeconds * 1000L)
				{
					endRound();
				}
				byte[] foodPacket = foodUpdate();
				boolean twice = ticks % 12 == 0;
				byte[] board = twice && modeId != 28 && modeId != 19 ? leaderboard() : null;
				byte[] shares = twice && modeId == 19 ? teamShares() : null;
				boolean second = ticks % 25 == 0;
				byte[] dq = ticks % 750 == 0 && entry != null && entry.dq ? packet(0xB2).putInt(dqSecondsLeft()).array() : null;
				ticks++;
				for (WebSocket conn : getConnections())
				{
					World.Player p = conn.getAttachment();
					if (p == null || !conn.isOpen() || !world.players.contains(p))
					{
						continue;
					}
					try
					{
						if (p.playing && p.cells.isEmpty() && entry != null && entry.forcedSpectate)
						{
							// died in a round: the client spectates on its own, the next round asks it back
							p.playing = false;
							p.spectating = true;
						}
						conn.send(cellUpdate(p));
						conn.send(foodPacket);
						// the leaderboard only when it changed (the client redraws it while it reads one)
						byte[] own = twice && modeId == 28 ? teamBoard(p) : shares != null ? shares : board;
						if (own != null && !Arrays.equals(own, p.lastBoard))
						{
							conn.send(own);
							p.lastBoard = own;
						}
						if (dq != null)
						{
							conn.send(dq);
						}
						if (second)
						{
							conn.send(uptime(p));
						}
						if (twice)
						{
							challenge(p);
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

	/** 0x5A: f64 uptime (s), f64 players, f64 bombs, f64 the players' mass; i32 pid at 70, f64 food mass at 74. */
	private byte[] uptime(World.Player p)
	{
		double mass = 0, food = 0;
		for (World.Player o : world.players)
		{
			mass += o.mass();
		}
		for (World.Cell f : world.food)
		{
			food += f.mass;
		}
		ByteBuffer b = packet(0x5A, 81).putDouble((System.currentTimeMillis() - startTime) / 1000.0).putDouble(playingCount())
				.putDouble(world.viruses.size()).putDouble(mass);
		return b.putInt(70, p.pid).putDouble(74, food).array();
	}

	/** Challenge progress (0x97, the mass) and completion (0x98, marked in the shared accounts). */
	private void challenge(World.Player p)
	{
		GameAccounts a = accounts;
		if (!p.challenge || p.donateId == 0 || a == null)
		{
			return;
		}
		int goal = a.challengeGoal(p.donateId);
		int mass = (int) p.mass();
		WebSocket conn = (WebSocket) p.connection;
		if (goal <= 0)
		{
			return;
		}
		if (mass != p.challengeSent && mass > 0)
		{
			conn.send(packet(0x97).putInt(Math.min(mass, goal)).array());
			p.challengeSent = mass;
		}
		if (mass >= goal)
		{
			a.challengeDone(p.donateId);
			p.challenge = false;
			conn.send(new byte[] {(byte) 0x98});
		}
	}

	/** Round end: the winner gets the vote, the world starts again, the players are asked back (0x61). */
	private void endRound()
	{
		List<World.Player> top = world.ranking();
		World.Player winner = null;
		for (World.Player p : top)
		{
			if (!p.isBot())
			{
				winner = p;
				break;
			}
		}
		List<World.Player> back = new ArrayList<>();
		for (World.Player p : world.players)
		{
			if (!p.isBot() && (p.playing || p.spectating && !p.nick.isEmpty()))
			{
				back.add(p);
			}
		}
		world.newRound();
		for (World.Player p : world.players)
		{
			if (p.isBot() && p.minionOf == null)
			{
				world.spawn(p);
			}
		}
		int packed = 27 * 1000000;
		for (int i = 0; i < 6; i++)
		{
			packed += world.vote[i] * (int) Math.pow(10, 5 - i);
		}
		for (World.Player p : back)
		{
			WebSocket conn = (WebSocket) p.connection;
			if (!conn.isOpen())
			{
				continue;
			}
			conn.send(cellUpdate(p));
			if (modeId == 28)
			{
				p.lastBoard = gameOverBoard();
				conn.send(p.lastBoard);
			}
			conn.send(new byte[] {0x61});
			if (p == winner)
			{
				conn.send(packet(0x92).putInt(packed).array());
			}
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
		cells.addAll(world.viruses);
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
			boolean player = c.type == World.TYPE_PLAYER;
			b.putInt(c.id);
			b.put((byte) c.type);
			b.putShort((short) Math.round(c.x));
			b.putShort((short) Math.round(c.y));
			b.putShort((short) Math.round(c.radius()));
			b.putInt(player ? c.owner.sticker : 0);
			b.putInt(player ? c.owner.skin : 0);
			b.put((byte) c.color);
			b.put((byte) flags(c, to));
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

	/** 0x01 virus, 0x10 head (SNAKEHERO), 0x20 own cell, 0x40 active dual cell (DUAL) or base 1 (TEAMBASEDEFEND), 0x80 team marker. */
	private int flags(World.Cell c, World.Player to)
	{
		if (c.type == World.TYPE_VIRUS)
		{
			return 0x01;
		}
		if (c.type != World.TYPE_PLAYER)
		{
			return 0;
		}
		int f = c.owner == to ? 0x20 : 0;
		if (modeId == 34 && c == c.owner.cells.get(0))
		{
			f |= 0x10; // the snake's head (the camera follows it)
		}
		if (modeId == 26 && c.dualIndex == c.owner.activeDual)
		{
			f |= 0x40;
		}
		if (modeId == 28 && c.owner.team > 0)
		{
			f |= 0x80 | (c.owner.team == 1 ? 0x40 : 0);
		}
		return f;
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
		List<String> lines = new ArrayList<>();
		for (World.Player p : top)
		{
			lines.add(p.nick);
		}
		return board(lines);
	}

	/** TEAMBASEDEFEND: "Choose your team!" until the player has one, then the teams' lines. */
	private byte[] teamBoard(World.Player to)
	{
		List<String> lines = new ArrayList<>();
		if (to.team == 0)
		{
			lines.add("Choose your team!");
			return board(lines);
		}
		for (int team = 1; team <= 2; team++)
		{
			lines.add("*** Team " + team + " ***");
			for (World.Player p : world.ranking())
			{
				if (p.team == team)
				{
					lines.add(p.nick);
				}
			}
		}
		return board(lines);
	}

	private byte[] gameOverBoard()
	{
		List<String> lines = new ArrayList<>();
		lines.add("Game over!");
		return board(lines);
	}

	private static byte[] board(List<String> lines)
	{
		int size = 4;
		for (String s : lines)
		{
			size += 4 + s.length() * 2 + 2;
		}
		ByteBuffer b = packet(0x31, size);
		b.putInt(lines.size());
		for (int i = 0; i < lines.size(); i++)
		{
			b.putInt(i);
			putString(b, lines.get(i));
		}
		return b.array();
	}

	/** 0x32: i32 3, f32 red, green, blue shares. */
	private byte[] teamShares()
	{
		float[] s = world.teamShares();
		return packet(0x32, 16).putInt(3).putFloat(s[0]).putFloat(s[1]).putFloat(s[2]).array();
	}

	/**
	 * 0xC7: i32 BE message id, i32 BE sender pid, u8 type, i32 BE donate id, rgb, i32 BE address
	 * number, u16 BE level, u16 BE season level, 4 skin bytes (the last the rudeness), str16 nick,
	 * str16 text, str16 original text, str16 address hash.
	 */
	private byte[] chatLine(World.Player from, int id, String text)
	{
		String nick = from.nick.isEmpty() ? "Player" : from.nick;
		String hash = Integer.toHexString(from.address.hashCode());
		ByteBuffer b = packet(0xC7, 4 + 4 + 1 + 4 + 3 + 4 + 2 + 2 + 4
				+ (nick.length() + 1 + text.length() + 1 + text.length() + 1 + hash.length() + 1) * 2);
		b.order(ByteOrder.BIG_ENDIAN);
		b.putInt(id).putInt(from.pid).put((byte) 0).putInt(from.donateId);
		b.put((byte) 0xff).put((byte) 0xff).put((byte) 0xff);
		b.putInt(from.address.hashCode()).putShort((short) level(from)).putShort((short) 0);
		b.put((byte) 0).put((byte) 0).put((byte) 0).put((byte) 0);
		b.order(ByteOrder.LITTLE_ENDIAN);
		putString(b, nick);
		putString(b, text);
		putString(b, text);
		putString(b, hash);
		return b.array();
	}

	/** 0xCD: as 0xC7 but the donate id little-endian, then nick, text, target, "!pm" line, hash. */
	private byte[] privateMessage(World.Player from, World.Player to, String text, String line)
	{
		String nick = from.nick.isEmpty() ? "Player" : from.nick;
		String target = to.nick.isEmpty() ? "Player" : to.nick;
		String hash = Integer.toHexString(from.address.hashCode());
		int id = nextMessageId++;
		ByteBuffer b = packet(0xCD, 4 + 4 + 1 + 4 + 3 + 4 + 2 + 2 + 4
				+ (nick.length() + 1 + text.length() + 1 + target.length() + 1 + line.length() + 1 + hash.length() + 1) * 2);
		b.order(ByteOrder.BIG_ENDIAN);
		b.putInt(id).putInt(from.pid).put((byte) 0);
		b.order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(from.donateId);
		b.put((byte) 0xff).put((byte) 0xff).put((byte) 0xff);
		b.order(ByteOrder.BIG_ENDIAN);
		b.putInt(from.address.hashCode()).putShort((short) level(from)).putShort((short) 0);
		b.put((byte) 0).put((byte) 0).put((byte) 0).put((byte) 0);
		b.order(ByteOrder.LITTLE_ENDIAN);
		putString(b, nick);
		putString(b, text);
		putString(b, target);
		putString(b, line);
		putString(b, hash);
		return b.array();
	}

	private static int level(World.Player p)
	{
		GameAccounts a = accounts;
		long[] l = p.donateId == 0 || a == null ? null : a.levels(p.donateId);
		return l == null ? 0 : (int) l[1];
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

	/** A parameter of the connect URL's query, "" if absent. */
	private static String query(String resource, String key)
	{
		int q = resource == null ? -1 : resource.indexOf('?');
		if (q < 0)
		{
			return "";
		}
		for (String kv : resource.substring(q + 1).split("&"))
		{
			if (kv.startsWith(key + "="))
			{
				return URLDecoder.decode(kv.substring(key.length() + 1), StandardCharsets.UTF_8);
			}
		}
		return "";
	}
}
