/*
 * Stand-in for the game's PvP lobby server (ws://lobby.example:9083, read by the program's
 * network/LobbySocket.java), which can't be had here. It takes the client's text commands (two
 * digits and a payload) and answers with JSON objects carrying a numeric "code": login by the
 * account token, the lists of players in the lobby and on servers, the top players, lobby chat,
 * finding a match, public and direct stakes, calls with their accept / reject / cancel, and
 * buying and selling PvP balance against the account's points. When a match is made, both players
 * get "opponent found" with the port of a game server stand-in started for the match. When the game
 * server stand-in reports that one player of a match ate the other's last cell, both get their new
 * rating (51 win / 52 loss, Elo) and, for a staked match, the stake moves from the loser's PvP
 * balance to the winner's (54 / 55 with the new PvP balance); a result that names only one player
 * of a match (the other not logged in to the game) is a rating update error (53).
 */
package stubs.lobby;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import stubs.game.GameServerStandIn;
import stubs.web.Json;

final class LobbyServer extends WebSocketServer {

	/** player states as the client's lists read them (LobbySocket.OnlinePlayerInfo) */
	static final int FREE = 1, LOOKING = 2, CALLING = 3, STAKE = 5, AT_SERVER = 8, AFK = 9;
	/** the server name the client sends ("13") while it plays a PvP match */
	static final String PVP_SERVER = "pvparena3";
	static final int START_RATING = 1000;

	/** one lobby connection */
	static final class Player {
		final WebSocket conn;
		final int key;
		String userName = "";
		String token = "";
		Accounts.Account account;
		int state = AFK;
		String server = "";
		int stake;
		/** donate id this player calls, "" if none */
		String directRequest = "";

		Player(WebSocket conn, int key) {
			this.conn = conn;
			this.key = key;
		}

		String id() {
			return account.id;
		}

		String name() {
			return userName.isEmpty() ? account.name : userName;
		}
	}

	/** a match made and not yet decided: the two donate ids and the stake */
	static final class Match {
		final String a, b;
		final int stake;

		Match(String a, String b, int stake) {
			this.a = a;
			this.b = b;
			this.stake = stake;
		}
	}

	/** what the lobby keeps per donate id across connections */
	static final class Record {
		String name = "";
		int level;
		int rating = START_RATING;
		int games;
		long balancePvp;
	}

	private final Accounts accounts;
	private final Map<WebSocket, Player> players = new LinkedHashMap<>();
	private final Map<String, Record> records = new LinkedHashMap<>();
	private final List<Match> matches = new ArrayList<>();
	/** game server stand-ins started for matches */
	final List<Integer> matchPorts = new ArrayList<>();
	private int nextKey = 1;

	final CountDownLatch started = new CountDownLatch(1);
	volatile Exception failure;

	LobbyServer(InetSocketAddress address, Accounts accounts) {
		super(address);
		this.accounts = accounts;
		setReuseAddr(true);
	}

	@Override
	public void onStart() {
		started.countDown();
	}

	@Override
	public synchronized void onOpen(WebSocket conn, ClientHandshake handshake) {
		players.put(conn, new Player(conn, nextKey++));
	}

	@Override
	public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote) {
		Player p = players.remove(conn);
		if (p != null && p.account != null) {
			cancelCall(p);
			declineCalls(p);
			sendLists();
		}
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
		if (conn == null) {
			// the server socket itself (e.g. the port is taken)
			failure = ex;
			started.countDown();
		}
	}

	@Override
	public synchronized void onMessage(WebSocket conn, String message) {
		Player p = players.get(conn);
		if (p == null || message.length() < 2) {
			return;
		}
		String cmd = message.substring(0, 2);
		String arg = message.substring(2);
		if (p.account == null) {
			switch (cmd) {
				case "11":
				case "21":
				case "12":
					break;
				case "13":
				case "29":
				case "31":
				case "39":
					// state only; shown once logged in
					setState(p, cmd, arg);
					return;
				case "14":
					return;
				default:
					send(p, Json.obj("code", 1));
					return;
			}
		}
		switch (cmd) {
			case "11": // the player's nick
				p.userName = arg;
				if (p.account != null) {
					sendLists();
				}
				break;
			case "12": // ping
				break;
			case "13": // server the player is on
			case "29": // cancel the search
			case "31": // free / cancel the public stake
			case "39": // away from the PvP arena
				setState(p, cmd, arg);
				sendLists();
				break;
			case "14": // the hidden setting may have changed
				Accounts.Account a = accounts.byToken(p.token);
				if (a != null) {
					p.account = a;
				}
				sendLists();
				break;
			case "21":
				login(p, arg);
				break;
			case "22":
				buy(p, number(arg));
				break;
			case "23":
				sell(p, number(arg));
				break;
			case "32":
				findMatch(p);
				break;
			case "33": // call / accept a call; no player: cancel own call and decline calls
			case "34": // call by session id (the donate id here)
				call(p, arg);
				break;
			case "35":
				reject(p, arg);
				break;
			case "36":
				cancelCall(p);
				p.state = STAKE;
				p.stake = number(arg);
				sendLists();
				break;
			case "37":
				acceptStake(p, arg);
				break;
			case "38":
				directStake(p, arg);
				break;
			case "41":
				chat(p, arg);
				break;
			default:
				break;
		}
	}

	private void setState(Player p, String cmd, String arg) {
		switch (cmd) {
			case "13":
				if (p.account != null) {
					cancelCall(p);
				}
				if (arg.equals("None")) {
					p.state = AFK;
					p.server = "";
				} else {
					p.state = AT_SERVER;
					p.server = arg;
				}
				p.stake = 0;
				break;
			case "29":
				if (p.state == LOOKING) {
					p.state = FREE;
				}
				break;
			case "31":
				if (p.account != null) {
					cancelCall(p);
				}
				p.state = FREE;
				p.stake = 0;
				break;
			default: // "39"
				if (p.account != null) {
					cancelCall(p);
				}
				p.state = AFK;
				p.stake = 0;
				break;
		}
	}

	/** "21<token>:<token2>" */
	private void login(Player p, String arg) {
		int colon = arg.indexOf(':');
		String token = colon < 0 ? arg : arg.substring(0, colon);
		Accounts.Account a = token.isEmpty() ? null : accounts.byToken(token);
		if (a == null) {
			send(p, Json.obj("code", 1));
			return;
		}
		for (Player o : players.values()) {
			if (o != p && o.account != null && o.id().equals(a.id)) {
				send(p, Json.obj("code", 4));
				return;
			}
		}
		p.token = token;
		p.account = a;
		Record r = record(p);
		// the session id is the donate id: the client sends it back in "34" / "35" / "37" / "38"
		send(p, Json.obj("code", 3, "data", Long.parseLong(a.id), "balance", a.balance, "balance_pvp", r.balancePvp));
		sendLists();
		sendTop();
	}

	private Record record(Player p) {
		Record r = records.get(p.id());
		if (r == null) {
			r = new Record();
			records.put(p.id(), r);
		}
		r.name = p.account.masterName.isEmpty() ? p.name() : p.account.masterName;
		r.level = p.account.level;
		return r;
	}

	/** "22<amount>": points to PvP balance, one for one */
	private void buy(Player p, int amount) {
		if (p.account.donatedTotal <= 0) {
			send(p, Json.obj("code", 63));
			return;
		}
		long balance = amount > 0 ? accounts.addBalance(p.id(), -amount) : -1;
		if (balance < 0) {
			send(p, Json.obj("code", 61));
			return;
		}
		Record r = record(p);
		r.balancePvp += amount;
		send(p, Json.obj("code", 62, "balance", balance, "balance_pvp", r.balancePvp));
		sendLists();
	}

	/** "23<amount>": PvP balance to points; the amount plus 10 % commission is taken (SellPvPBalanceBox) */
	private void sell(Player p, int amount) {
		if (p.account.donatedTotal <= 0) {
			send(p, Json.obj("code", 66));
			return;
		}
		Record r = record(p);
		long total = amount + Math.round(amount * 0.1);
		if (amount <= 0 || total > r.balancePvp) {
			send(p, Json.obj("code", 65));
			return;
		}
		long balance = accounts.addBalance(p.id(), amount);
		if (balance < 0) {
			send(p, Json.obj("code", 65));
			return;
		}
		r.balancePvp -= total;
		send(p, Json.obj("code", 67, "balance", balance, "balance_pvp", r.balancePvp));
		sendLists();
	}

	/** "32": a second player looking for a match makes the match */
	private void findMatch(Player p) {
		cancelCall(p);
		for (Player o : players.values()) {
			if (o != p && o.account != null && o.state == LOOKING) {
				match(p, o, 10, 0);
				return;
			}
		}
		p.state = LOOKING;
		p.stake = 0;
		sendLists();
	}

	/** "33<donid>": accepts that player's call or search, or calls the player */
	private void call(Player p, String arg) {
		Player o = byDonid(arg);
		if (o == null || o == p) {
			// "33" / "330" / "33<stake>": cancel own call, decline calls to us
			cancelCall(p);
			declineCalls(p);
			sendLists();
			return;
		}
		if (o.state == LOOKING || callsTo(o, p)) {
			match(p, o, 11, o.state == LOOKING ? 0 : o.stake);
			return;
		}
		invite(p, o, 0);
	}

	/** "37<donid>": accepts that player's public stake or staked call */
	private void acceptStake(Player p, String arg) {
		Player o = byDonid(arg);
		if (o != null && o != p && o.stake > 0 && (o.state == STAKE || callsTo(o, p))) {
			match(p, o, 11, o.stake);
		}
	}

	/** "38<donid>,<stake>": calls the player for a stake; no comma ("380", "38999999") is no call */
	private void directStake(Player p, String arg) {
		int comma = arg.indexOf(',');
		if (comma < 0) {
			return;
		}
		Player o = byDonid(arg.substring(0, comma));
		if (o != null && o != p) {
			invite(p, o, number(arg.substring(comma + 1)));
		}
	}

	/** "35<donid>": rejects that player's call */
	private void reject(Player p, String arg) {
		Player o = byDonid(arg);
		if (o != null && callsTo(o, p)) {
			free(o);
			send(o, who(45, p));
			sendLists();
		}
	}

	private void invite(Player p, Player o, int stake) {
		cancelCall(p);
		p.state = CALLING;
		p.directRequest = o.id();
		p.stake = stake;
		Map<String, Object> m = who(43, p);
		m.put("stake", stake);
		send(o, m);
		sendLists();
	}

	/** takes back p's call, telling the player called (44) */
	private void cancelCall(Player p) {
		if (p.state != CALLING) {
			return;
		}
		Player o = byDonid(p.directRequest);
		free(p);
		if (o != null) {
			send(o, who(44, p));
		}
	}

	/** declines every call to p, telling the callers (45) */
	private void declineCalls(Player p) {
		for (Player o : players.values()) {
			if (o != p && callsTo(o, p)) {
				free(o);
				send(o, who(45, p));
			}
		}
	}

	private static boolean callsTo(Player o, Player p) {
		return o.account != null && o.state == CALLING && o.directRequest.equals(p.id());
	}

	private static void free(Player p) {
		p.state = FREE;
		p.directRequest = "";
		p.stake = 0;
	}

	/** starts a game server for the two and tells both its port ("opponent found", code 10 or 11) */
	private void match(Player a, Player b, int code, int stake) {
		int port = startGameServer();
		matches.removeIf(m -> m.a.equals(a.id()) || m.b.equals(a.id()) || m.a.equals(b.id()) || m.b.equals(b.id()));
		matches.add(new Match(a.id(), b.id(), stake));
		for (Player p : new Player[] {a, b}) {
			if (p.state == CALLING && !p.directRequest.equals(a == p ? b.id() : a.id())) {
				cancelCall(p);
			}
			p.state = AT_SERVER;
			p.server = PVP_SERVER;
			p.directRequest = "";
			p.stake = 0;
			record(p).games++;
		}
		declineCalls(a);
		declineCalls(b);
		send(a, Json.obj("code", code, "data", port));
		send(b, Json.obj("code", code, "data", port));
		sendLists();
		sendTop();
	}

	/** the game server stand-in's outcome: winner's cell ate loser's last one (donate ids, 0 = not logged in) */
	synchronized void decided(int winner, int loser) {
		String w = String.valueOf(winner);
		String l = String.valueOf(loser);
		for (Match m : matches) {
			boolean hasW = m.a.equals(w) || m.b.equals(w);
			boolean hasL = m.a.equals(l) || m.b.equals(l);
			if (!hasW && !hasL) {
				continue;
			}
			matches.remove(m);
			if (!hasW || !hasL || w.equals(l)) {
				sendTo(m.a, Json.obj("code", 53));
				sendTo(m.b, Json.obj("code", 53));
				return;
			}
			Record rw = records.get(w);
			Record rl = records.get(l);
			// Elo, K = 32: the lower rated winner gains more
			double expected = 1 / (1 + Math.pow(10, (rl.rating - rw.rating) / 400.0));
			int delta = Math.max(1, (int) Math.round(32 * (1 - expected)));
			rw.rating += delta;
			rl.rating -= delta;
			sendTo(w, Json.obj("code", 51, "data", String.valueOf(rw.rating)));
			sendTo(l, Json.obj("code", 52, "data", String.valueOf(rl.rating)));
			if (m.stake > 0) {
				long paid = Math.min(m.stake, rl.balancePvp);
				rl.balancePvp -= paid;
				rw.balancePvp += paid;
				sendTo(w, Json.obj("code", 54, "balance_pvp", rw.balancePvp));
				sendTo(l, Json.obj("code", 55, "balance_pvp", rl.balancePvp));
			}
			sendLists();
			sendTop();
			return;
		}
	}

	private void sendTo(String donid, Map<String, Object> m) {
		Player p = byDonid(donid);
		if (p != null) {
			send(p, m);
		}
	}

	private int startGameServer() {
		try {
			int port;
			try (ServerSocket s = new ServerSocket(0)) {
				port = s.getLocalPort();
			}
			GameServerStandIn.start(port);
			matchPorts.add(port);
			return port;
		} catch (IOException | RuntimeException e) {
			// the shared game server stand-in
			try {
				GameServerStandIn.start(GameServerStandIn.DEFAULT_PORT);
			} catch (RuntimeException ignored) {
				// may run in another process already
			}
			return GameServerStandIn.DEFAULT_PORT;
		}
	}

	/** "41" + a JSON string; sent back to everyone logged in (the sender too: ChatPanel adds nothing itself) */
	private void chat(Player p, String arg) {
		String text = unquote(arg);
		Map<String, Object> m = Json.obj("code", 42, "data", text, "name", p.name(), "donid", p.id());
		// the client shows "name(donid)" only when there is no "mastername" at all
		if (!p.account.masterName.isEmpty()) {
			m.put("mastername", p.account.masterName);
		}
		String json = Json.write(m);
		for (Player o : players.values()) {
			if (o.account != null) {
				o.conn.send(json);
			}
		}
	}

	/** code with the player's name, donate id (text, as the client shows it) and master name */
	private static Map<String, Object> who(int code, Player p) {
		return Json.obj("code", code, "name", p.name(), "donid", p.id(), "mastername", p.account.masterName);
	}

	/** 21 (in the lobby) and 22 (on servers) to everyone logged in; hidden players only see themselves */
	private void sendLists() {
		for (Player to : players.values()) {
			if (to.account == null) {
				continue;
			}
			List<Object> lobby = new ArrayList<>();
			List<Object> servers = new ArrayList<>();
			for (Player p : players.values()) {
				if (p.account == null || (p.account.hidden && p != to)) {
					continue;
				}
				Record r = record(p);
				Map<String, Object> row = Json.obj("key", p.key, "uid", p.key, "name", p.name(), "server", p.server,
						"donid", Long.parseLong(p.id()), "state", p.state, "stake", p.stake, "balance_pvp", r.balancePvp,
						"rating", r.rating, "mastername", p.account.masterName, "level", p.account.level,
						"directrequest", p.directRequest);
				(p.state == AT_SERVER ? servers : lobby).add(row);
			}
			send(to, Json.obj("code", 21, "data", lobby));
			send(to, Json.obj("code", 22, "data", servers));
		}
	}

	/**
	 * 16: rows [pos, rating, games, "name", "level"]; the client takes the raw text after "data":
	 * up to the first "]]}", so data is the last key and never empty. The last field is what the
	 * client shows as the level badge.
	 */
	private void sendTop() {
		List<Map.Entry<String, Record>> rows = new ArrayList<>(records.entrySet());
		if (rows.isEmpty()) {
			return;
		}
		rows.sort((x, y) -> Integer.compare(y.getValue().rating, x.getValue().rating));
		List<Object> data = new ArrayList<>();
		for (int i = 0; i < rows.size(); i++) {
			Record r = rows.get(i).getValue();
			data.add(List.of(i + 1, r.rating, r.games, r.name, String.valueOf(r.level)));
		}
		String json = Json.write(Json.obj("code", 16, "data", data));
		for (Player o : players.values()) {
			if (o.account != null) {
				o.conn.send(json);
			}
		}
	}

	private Player byDonid(String id) {
		for (Player p : players.values()) {
			if (p.account != null && p.id().equals(id)) {
				return p;
			}
		}
		return null;
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static void send(Player p, Map<String, Object> m) {
		if (p.conn.isOpen()) {
			p.conn.send(Json.write(m));
		}
	}

	/** the text of a JSON string literal as LobbySocket.sendChat writes it ("..." with \\ and \" escaped) */
	static String unquote(String s) {
		s = s.trim();
		if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
			s = s.substring(1, s.length() - 1);
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				char n = s.charAt(++i);
				switch (n) {
					case 'n': sb.append('\n'); break;
					case 't': sb.append('\t'); break;
					case 'r': sb.append('\r'); break;
					case 'u':
						if (i + 4 < s.length()) {
							sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
							i += 4;
						}
						break;
					default: sb.append(n);
				}
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
