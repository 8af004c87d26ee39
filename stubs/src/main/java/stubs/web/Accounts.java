/*
 * Stand-in for the game's account API (the form POSTs with an "action" field: first run,
 * registration, login, balance, master name, token, tower levels, buying and editing skins and
 * clans, sticker sets, favourites, privacy toggles, ratings and tops). State is kept in memory
 * only, starting from the seed accounts below. Nothing is sold for money and no paid status is
 * granted: every account starts unpaid (balance 0, not premium, donate total 0, no cashback); a
 * balance or premium comes only from a test's own call (giveForTest); the balance changes by spending in
 * create / edit / upgrade / buystickerset and by the PvP lobby's buying and selling of PvP balance
 * (addBalance). The premium toggles (lobby_invis, hide_levels) are refused to an account that isn't premium.
 *
 * Answers carry both dialects the program reads: "status" (a string), "descr" and "message", plus
 * "data" where the main-file handlers read it, and the flat keys of the older callbacks.
 */
package stubs.web;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import stubs.game.Servers;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.ToLongFunction;

import static stubs.web.Json.obj;

public final class Accounts implements stubs.lobby.Accounts, stubs.game.GameAccounts {

	/** the seeded demo account (README example, tests) */
	public static final String DEMO_ID = "1000001";
	public static final String DEMO_PASSWORD = "demo1234";
	/** a seeded banned account: every action it asks is answered with status 4031 */
	public static final String BANNED_ID = "1000003";
	public static final String BANNED_PASSWORD = "banned1234";

	/** a nick of the program's skin list */
	static final class Nick {
		String title;
		int id;
		int skinId;
		String pass = "";
		int stickerSet = -1;
		boolean invisible, rotating, transparent, hd, fav;
	}

	/** one stay of a nick on a game server: what the server statistics files sum up */
	static final class Play {
		final String server;
		final java.time.LocalDate day;
		final String nick;
		final long score;

		Play(String server, java.time.LocalDate day, String nick, long score) {
			this.server = server;
			this.day = day;
			this.nick = nick;
			this.score = score;
		}
	}

	/** a clan of the program's clan list */
	static final class Clan {
		String prefix;
		int id;
		int skinId;
		String pass = "";
		/** background id (0 = none) */
		int bg;
		boolean transparent, fav;
	}

	/** one account (donate id) */
	static final class Account {
		String id, pass, name = "", mail = "", phone = "", master = "";
		long balance, balanceAtLogin, donateTotal, cashbackUser;
		/** challenge tower: phase counts from 1, 0 marks a finished level */
		int level = 1, score, towerLevel = 1, towerPhase = 1, achPoints;
		/** level and score of this month's season (the monthly levels top) */
		int seasonLevel = 1, seasonScore;
		long lastTowerPlay;
		boolean lobbyInvis, hideLevels, premium, banned;
		/** a game-server admin (rights and panel on the game-server stand-in) */
		boolean admin;
		String token = "";
		final List<Map<String, Object>> log = new ArrayList<>();
		final Map<String, Nick> nicks = new LinkedHashMap<>();
		final Map<String, Clan> clans = new LinkedHashMap<>();
		final Set<Integer> stickerSets = new LinkedHashSet<>();
		final Set<String> favServers = new LinkedHashSet<>();
		final List<Play> plays = new ArrayList<>();
		/** per server stats name: rating, kills, deaths */
		final Map<String, int[]> battle = new LinkedHashMap<>();
	}

	/** a sticker set of the shop: title, price, private, tag ids, category ids, 9 sticker ids */
	static final class StickerSet {
		final int id;
		final String title;
		final int price;
		final boolean isPrivate;
		final int[] tags;
		final int[] categories;
		final int[] stickers;

		StickerSet(int id, String title, int price, boolean isPrivate, int[] tags, int[] categories, int[] stickers) {
			this.id = id;
			this.title = title;
			this.price = price;
			this.isPrivate = isPrivate;
			this.tags = tags;
			this.categories = categories;
			this.stickers = stickers;
		}
	}

	final Map<String, Account> accounts = new LinkedHashMap<>();
	final Map<String, Integer> prices = new LinkedHashMap<>();
	final Map<Integer, StickerSet> stickerSets = new LinkedHashMap<>();
	final Map<Integer, String> tags = new LinkedHashMap<>();
	final Map<Integer, String> categories = new LinkedHashMap<>();
	/** uploaded skin images by skin id (PNG bytes) */
	final Map<Integer, byte[]> images = new ConcurrentHashMap<>();

	private int nextAccountId = 1000001;
	private int nextObjectId = 500001;
	private final SecureRandom random = new SecureRandom();

	Accounts() {
		String[] keys = {"nickskin_create", "nickskin_edit", "nickskin_upgrade", "nickskinhd_create", "nickskinhd_edit",
				"nickpass_create", "nickpass_edit", "clanskin_create", "clanskin_edit", "clanpass_create", "clanpass_edit",
				"invisiblenick_create", "rotatingskin_create"};
		int[] values = {100, 50, 150, 250, 120, 30, 20, 300, 100, 50, 30, 200, 100};
		for (int i = 0; i < keys.length; i++) {
			prices.put(keys[i], values[i]);
		}
		for (int i = 0; i < keys.length; i++) {
			prices.put(keys[i] + "_normal", values[i]);
		}
		// a sale runs: a nick costs less than its normal price (the menus' sale badge)
		prices.put("nickskin_create", values[0] * 4 / 5);
		prices.put("itemtransfer", 10);
		prices.put("ptstransfer_percent", 5);
		prices.put("ptstransfer_minimum_to_send", 100);
		prices.put("cashback_stickers", 10);

		// titles are "Russian / English", as the sticker shop splits them
		tags.put(1, "Смешные / Funny");
		tags.put(2, "Милые / Cute");
		categories.put(1, "Эмоции / Emotions");
		categories.put(2, "Животные / Animals");
		stickerSets.put(1, new StickerSet(1, "Basic", 0, false, new int[] {1}, new int[] {1}, range(101)));
		stickerSets.put(2, new StickerSet(2, "Animals", 200, false, new int[] {2}, new int[] {2}, range(201)));
		stickerSets.put(3, new StickerSet(3, "Faces", 300, false, new int[] {1, 2}, new int[] {1}, range(301)));
		// a third set of category 1 whose id, title and price orders all differ (the shop's sort orders)
		stickerSets.put(4, new StickerSet(4, "Aliens", 100, false, new int[] {1}, new int[] {1}, range(401)));

		// seed: the demo account and one rival, so lists, ratings and tops are not empty
		Account demo = newAccount(DEMO_PASSWORD);
		demo.name = "Demo";
		demo.master = "Demo";
		demo.level = 12;
		demo.score = 34000;
		demo.seasonLevel = 3;
		demo.seasonScore = 11000;
		demo.achPoints = 150;
		demo.stickerSets.add(1);
		Nick n = addNick(demo, "demo");
		n.skinId = n.id;
		n.pass = "nickpass";
		n.stickerSet = 1;
		Nick hd = addNick(demo, "demohd");
		hd.skinId = hd.id;
		hd.hd = true;
		Clan c = new Clan();
		c.prefix = "DMO";
		c.id = nextObjectId++;
		c.skinId = c.id;
		demo.clans.put(c.prefix, c);
		log(demo, "in", "Account created", 0);

		Account rival = newAccount("rival1234");
		rival.name = "Rival";
		rival.master = "Rival";
		rival.level = 7;
		rival.score = 9000;
		rival.seasonLevel = 5;
		rival.seasonScore = 21000;
		rival.achPoints = 80;
		rival.stickerSets.add(1);
		addNick(rival, "rival");
		log(rival, "in", "Account created", 0);

		// battle ratings on the Arena, a battle-rating server: rating, kills, deaths
		demo.battle.put("standinarena", new int[] {1210, 40, 25});
		rival.battle.put("standinarena", new int[] {1340, 55, 20});

		// seed plays on every listed server: today, yesterday, earlier and more than a year ago
		java.time.LocalDate today = java.time.LocalDate.now(java.time.ZoneOffset.UTC);
		int s = 1;
		for (Servers.Entry e : Servers.ALL) {
			if (e.builtIn) {
				continue;
			}
			demo.plays.add(new Play(e.id, today, "demo", 34000 / s));
			demo.plays.add(new Play(e.id, today.minusDays(1), "demo", 12000));
			demo.plays.add(new Play(e.id, today.minusDays(100), "demo", 50000));
			demo.plays.add(new Play(e.id, today.minusDays(1), "demohd", 4000 * s));
			rival.plays.add(new Play(e.id, today, "rival", 9000 * s));
			rival.plays.add(new Play(e.id, today.minusDays(1), "rival", 15000));
			rival.plays.add(new Play(e.id, today.minusDays(400), "rival", 80000));
			s++;
		}

		Account banned = newAccount(BANNED_PASSWORD);
		banned.name = "Banned";
		banned.master = "Banned";
		banned.banned = true;
		log(banned, "in", "Account created", 0);

		// the game servers' admin (README): unpaid, no balance; the nick "admin" with its password
		// gets the admin rights too
		Account admin = newAccount(ADMIN_PASSWORD);
		admin.name = "Admin";
		admin.master = "Admin";
		admin.admin = true;
		addNick(admin, "admin").pass = ADMIN_NICK_PASSWORD;
	}

	/** the seeded game-server admin (README): id 1000004 */
	public static final String ADMIN_PASSWORD = "admin1234";
	public static final String ADMIN_NICK_PASSWORD = "adminpass";

	private static int[] range(int from) {
		int[] r = new int[9];
		for (int i = 0; i < 9; i++) {
			r[i] = from + i;
		}
		return r;
	}

	private Account newAccount(String pass) {
		Account a = new Account();
		a.id = String.valueOf(nextAccountId++);
		a.pass = pass;
		accounts.put(a.id, a);
		return a;
	}

	private Nick addNick(Account a, String title) {
		Nick n = new Nick();
		n.title = title;
		n.id = nextObjectId++;
		a.nicks.put(title.toLowerCase(Locale.ROOT), n);
		return n;
	}

	private static void log(Account a, String tip, String title, long cost) {
		a.log.add(0, obj("tip", tip, "title", title, "cost", String.valueOf(cost),
				"time", String.valueOf(System.currentTimeMillis() / 1000)));
	}

	/** balance of an account as the program shows it, or null (for tests and the README) */
	public synchronized String balanceOf(String id) {
		Account a = accounts.get(id);
		return a == null ? null : String.valueOf(a.balance);
	}

	/**
	 * For tests only (no action of the program reaches it): adds balance to the account, counted
	 * in its donate total as if bought, and sets premium. False if there is no such account.
	 */
	public synchronized boolean giveForTest(String id, long balance, boolean premium) {
		Account a = accounts.get(id);
		if (a == null) {
			return false;
		}
		a.balance += balance;
		a.donateTotal += balance;
		a.premium = premium;
		log(a, "in", "Given by a test", balance);
		return true;
	}

	/** the PvP lobby stand-in logs a player in with the token that the login handed out */
	@Override
	public synchronized stubs.lobby.Accounts.Account byToken(String token) {
		for (Account a : accounts.values()) {
			if (!token.isEmpty() && token.equals(a.token)) {
				return new stubs.lobby.Accounts.Account(a.id, a.name, a.master, a.level, a.lobbyInvis, a.balance, a.donateTotal);
			}
		}
		return null;
	}

	/** PvP balance is bought and sold against the account's points */
	@Override
	public synchronized long addBalance(String id, long diff) {
		Account a = accounts.get(id);
		if (a == null || a.balance + diff < 0) {
			return -1;
		}
		a.balance += diff;
		return a.balance;
	}

	/** the token last handed to an account at login or by the token action ("" if none) */
	public synchronized String tokenOf(String id) {
		Account a = accounts.get(id);
		return a == null ? null : a.token;
	}

	/** answers one form POST */
	synchronized String handle(Map<String, String> f) {
		String action = f.getOrDefault("action", "");
		switch (action) {
			case "firstrun": return firstRun(f);
			case "register": return register(f);
			case "alltimelevelstop":
			case "monthlylevelstop": return levelsTop(f, action.equals("monthlylevelstop"));
			case "topdonators": return topDonators(f);
			case "getachtop": return achTop(f);
			case "accountrating": return accountRating(f);
			case "":
				if (f.containsKey("token") && f.containsKey("sum")) {
					// store receipt validation: nothing is sold for money here
					return Json.write(obj("status", "410", "descr", "No store purchases", "message", obj("data", false)));
				}
				return fail("900", "No action");
			default:
				break;
		}
		Account a = accounts.get(f.getOrDefault("id", ""));
		if (f.getOrDefault("id", "").isEmpty() || f.getOrDefault("pass", "").isEmpty()) {
			return fail("401", "Complete data not provided");
		}
		if (a == null) {
			return fail("402", "ID not found");
		}
		if (!a.pass.equals(f.get("pass"))) {
			return fail("403", "Wrong password");
		}
		if (a.banned) {
			return fail("4031", "Account is banned");
		}
		if (!a.premium && (action.equals("lobby_invis") || action.equals("hide_levels"))) {
			return fail("712", "Premium only");
		}
		switch (action) {
			case "list": return login(a);
			case "balance": return ok(obj("balance", String.valueOf(a.balance)), "balance", String.valueOf(a.balance));
			case "mastername": return masterName(a, f);
			case "tynda": return token(a);
			case "nextlevel": return nextLevel(a);
			case "gettowerdata": return towerData(a);
			case "create":
			case "edit": return createOrEdit(a, f, action.equals("edit"));
			case "upgrade": return upgrade(a, f);
			case "lobby_invis":
				a.lobbyInvis = !a.lobbyInvis;
				return ok(obj("value", a.lobbyInvis ? "on" : "off"), "value", a.lobbyInvis ? "on" : "off");
			case "hide_levels":
				a.hideLevels = !a.hideLevels;
				return ok(obj("value", a.hideLevels ? "on" : "off"), "value", a.hideLevels ? "on" : "off");
			case "favor_server_on":
				a.favServers.add(f.getOrDefault("items", ""));
				return ok(obj());
			case "favor_server_off":
				a.favServers.remove(f.getOrDefault("items", ""));
				return ok(obj());
			case "favor_on":
			case "favor_off": return favourite(a, f.getOrDefault("items", ""), action.equals("favor_on"));
			case "buystickerset": return buyStickerSet(a, f);
			default: return fail("900", "Unknown action " + action);
		}
	}

	private static String fail(String status, String text) {
		return Json.write(obj("status", status, "descr", text, "message", text));
	}

	/** status 200 with data and the same values flat */
	private static String ok(Map<String, Object> data, Object... flat) {
		Map<String, Object> m = obj("status", "200", "descr", "OK", "message", "OK");
		for (int i = 0; i < flat.length; i += 2) {
			m.put((String) flat[i], flat[i + 1]);
		}
		m.put("data", data);
		return Json.write(m);
	}

	private String firstRun(Map<String, String> f) {
		Account a = newAccount(Long.toString(random.nextLong() & Long.MAX_VALUE, 36).substring(0, 8));
		a.name = f.getOrDefault("name", "");
		a.mail = f.getOrDefault("mail", "");
		a.phone = f.getOrDefault("phone", "");
		log(a, "in", "Account created", 0);
		return ok(obj("id", a.id, "pass", a.pass), "id", a.id, "pass", a.pass);
	}

	private String register(Map<String, String> f) {
		String pass = f.getOrDefault("pass", "");
		String master = f.getOrDefault("mastername", "");
		if (pass.isEmpty() || master.isEmpty()) {
			return fail("405", "Not enough data");
		}
		for (Account o : accounts.values()) {
			if (o.master.equalsIgnoreCase(master)) {
				return fail("406", "User already exists");
			}
		}
		Account a = newAccount(pass);
		a.name = f.getOrDefault("name", "");
		a.mail = f.getOrDefault("mail", "");
		a.phone = f.getOrDefault("phone", "");
		a.master = master;
		log(a, "in", "Account created", 0);
		return ok(obj("id", a.id), "id", a.id, "mpass", pass);
	}

	/** the balance-log title under which the program finds the daily reward */
	static final String DAILY_REWARD_TITLE = "from ID 1153205";

	private String login(Account a) {
		a.token = newToken();
		dailyReward(a);
		long diff = a.balance - a.balanceAtLogin;
		a.balanceAtLogin = a.balance;
		Map<String, Object> m = obj("status", "200", "descr", "OK", "message", "OK");
		m.put("balanceLog", new ArrayList<>(a.log));
		m.put("achievements", achievements(a));
		// shown right after the balance: "(+n)" / "(-n)", nothing when unchanged
		Map<String, Object> balance = obj("value", String.valueOf(a.balance),
				"diff", diff > 0 ? "(+" + diff + ")" : diff < 0 ? "(-" + -diff + ")" : "");
		m.put("cashback", obj("stickers_total", String.valueOf(prices.get("cashback_stickers")), "stickers_user", String.valueOf(a.cashbackUser)));
		m.put("pm", obj("status", "0"));
		m.put("tynda", obj("sum", a.token));
		m.put("mastername", a.master);
		// the flat keys of the older login callback
		m.put("token", a.token);
		m.put("token2", a.token);
		m.put("premium", a.premium);
		m.put("hideinpvp", a.lobbyInvis);
		m.put("hidelevels", a.hideLevels);
		m.put("donate_total", String.valueOf(a.donateTotal));
		m.put("christmas_special", "0");
		m.put("cashback_stickers_global", String.valueOf(prices.get("cashback_stickers")));
		m.put("cashback_stickers_user", String.valueOf(a.cashbackUser));
		m.put("favourite_servers", new ArrayList<>(a.favServers));
		m.put("levelstop3alltime", top3Levels(false));
		m.put("levelstop3month", top3Levels(true));
		Map<String, Object> nicks = new LinkedHashMap<>();
		for (Nick n : a.nicks.values()) {
			nicks.put(n.title, nickJson(n));
		}
		m.put("nicks", nicks);
		Map<String, Object> clans = new LinkedHashMap<>();
		for (Clan c : a.clans.values()) {
			clans.put(c.prefix, obj("bg", c.bg, "id", String.valueOf(c.id), "skin", String.valueOf(c.skinId), "password", c.pass,
					"transparent", c.transparent, "favourites", c.fav));
		}
		m.put("clans", clans);
		List<Object> stickers = new ArrayList<>();
		for (int id : a.stickerSets) {
			StickerSet s = stickerSets.get(id);
			stickers.add(obj("title", s.title, "id", String.valueOf(s.id), "pic", String.valueOf(s.stickers[0])));
		}
		m.put("stickers", stickers);
		m.put("leveldata", levelData(a));
		m.putAll(towerFlat(a));
		// the login handler reads "balance" as {value, diff} (the tower keys carry it flat)
		m.put("balance", balance);
		return Json.write(m);
	}

	/**
	 * The first login of a UTC day logs the day's reward, which the program finds in the balance
	 * log and shows. The stand-ins give no balance, so the reward logged is 0 points.
	 */
	private static void dailyReward(Account a) {
		long day = System.currentTimeMillis() / 1000 / 86400;
		for (Map<String, Object> e : a.log) {
			if (DAILY_REWARD_TITLE.equals(e.get("title")) && Long.parseLong((String) e.get("time")) / 86400 == day) {
				return;
			}
		}
		log(a, "in", DAILY_REWARD_TITLE, 0);
	}

	private static Map<String, Object> nickJson(Nick n) {
		return obj("id", String.valueOf(n.id), "skin", String.valueOf(n.skinId), "password", n.pass,
				"stickerset", String.valueOf(n.stickerSet), "invisiblenick", n.invisible, "publicinvisiblenick", false,
				"rotatingskin", n.rotating, "transparent", n.transparent, "hd", n.hd, "favourites", n.fav);
	}

	private List<Object> top3Levels(boolean month) {
		List<Object> r = new ArrayList<>();
		for (Account o : sorted(o -> month ? o.seasonLevel : o.level)) {
			if (r.size() < 3) {
				r.add(String.valueOf(month ? o.seasonLevel : o.level));
			}
		}
		while (r.size() < 3) {
			r.add("0");
		}
		return r;
	}

	private static Map<String, Object> levelData(Account a) {
		int size = 5000;
		Map<String, Object> m = new LinkedHashMap<>();
		for (String suffix : new String[] {"", "_season"}) {
			int score = suffix.isEmpty() ? a.score : a.seasonScore;
			int into = score % size;
			int perc = into * 100 / size;
			m.put("score" + suffix, String.valueOf(score));
			m.put("level" + suffix, String.valueOf(suffix.isEmpty() ? a.level : a.seasonLevel));
			m.put("lefttoreach" + suffix, String.valueOf(size - into));
			m.put("leftperc" + suffix, String.valueOf(100 - perc));
			m.put("finishedpart" + suffix, String.valueOf(into));
			m.put("finishedperc" + suffix, String.valueOf(perc));
			m.put("levelsize" + suffix, String.valueOf(size));
			m.put("currentfinished" + suffix, String.valueOf(into));
			m.put("currentfinishedperc" + suffix, String.valueOf(perc));
		}
		return m;
	}

	/** achievements: computed from the account (level, skins, sticker sets) */
	private Map<String, Object> achievements(Account a) {
		List<Account> byPoints = sorted(o -> o.achPoints);
		int rank = byPoints.indexOf(a) + 1;
		Map<String, Object> user = obj("parsed_bio", "", "fav_server", a.favServers.isEmpty() ? "" : a.favServers.iterator().next(),
				"fav_nick", a.nicks.isEmpty() ? "" : a.nicks.values().iterator().next().title, "created", "2024-01-01",
				"picture", "sites/default/files/pictures/picture-" + a.id + ".png");
		List<Object> groups = new ArrayList<>();
		groups.add(obj("id", 1, "sort", 1, "status", "1", "view", "list", "parent_id", null,
				"name", obj("ru", "Общие", "en", "General"), "achievements", List.of(1, 2, 3)));
		List<Object> list = new ArrayList<>();
		list.add(achievement(1, "Level", "Уровень", a.level, rank, byPoints.size(), new int[] {5, 10, 20}));
		list.add(achievement(2, "Nicks", "Ники", a.nicks.size(), rank, byPoints.size(), new int[] {1, 3, 10}));
		list.add(achievement(3, "Sticker sets", "Наборы стикеров", a.stickerSets.size(), rank, byPoints.size(), new int[] {1, 2, 3}));
		return obj("user", user, "stats", obj("rank", rank, "total_points", a.achPoints, "total_users", accounts.size()),
				"profanity", obj("average", 0), "groups", groups, "achievements", list);
	}

	private static Map<String, Object> achievement(int type, String en, String ru, int value, int rank, int players, int[] required) {
		List<Object> tiers = new ArrayList<>();
		int points = 0;
		for (int i = 0; i < required.length; i++) {
			tiers.add(obj("tier", i + 1, "required", required[i], "points", 10 * (i + 1), "reward", "", "reward_number", ""));
			if (value >= required[i]) {
				points += 10 * (i + 1);
			}
		}
		return obj("achievement_type", type, "format", "number", "achievement_value", value, "achievement_rank", rank,
				"achievement_players", players, "total_points", points, "max_possible_tier", required.length,
				"achievement_name_ru", ru, "achievement_name_en", en, "status", "published", "tiers", tiers);
	}

	private String masterName(Account a, Map<String, String> f) {
		String name = f.getOrDefault("mastername", "");
		if (name.isEmpty()) {
			return fail("401", "Complete data not provided");
		}
		for (Account o : accounts.values()) {
			if (o != a && o.master.equalsIgnoreCase(name)) {
				return fail("406", "User already exists");
			}
		}
		a.master = name;
		return ok(obj("masterset", name), "masterset", name);
	}

	private String token(Account a) {
		a.token = newToken();
		return ok(obj("pointu1", a.token), "token", a.token);
	}

	private String newToken() {
		byte[] b = new byte[12];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}

	private String nextLevel(Account a) {
		// a finished level already counts the next one (phase 0, see challengeDone)
		if (a.towerPhase != 0) {
			a.towerLevel++;
		}
		a.towerPhase = 1;
		a.lastTowerPlay = System.currentTimeMillis() / 1000;
		Map<String, Object> data = obj("dictionary", a.towerLevel % 3, "length", 3 + a.towerLevel,
				"seed", Integer.toHexString((a.id + ":" + a.towerLevel).hashCode()));
		Map<String, Object> m = obj("status", "200", "descr", "OK", "message", "OK", "data", data);
		m.putAll(towerFlat(a));
		return Json.write(m);
	}

	private String towerData(Account a) {
		Map<String, Object> data = obj("tower_levels", towerPhases(a), "tower_levels_max_level", TOWER_LEVELS, "jumpwall", a.towerLevel,
				"jumpwall_maxlevel", 30, "rewards", towerRewards());
		Map<String, Object> m = obj("status", "200", "descr", "OK", "message", "OK", "data", data);
		m.putAll(towerFlat(a));
		return Json.write(m);
	}

	/** tower levels that have a reward (the client offers the next level while one is left) */
	static final int TOWER_LEVELS = 3;
	/** challenges (phases) of one tower level; the client's title counts them out of 10 */
	static final int TOWER_PHASES = 10;

	/** the phases of the account's current tower level, phase 1 first (the client indexes them by phase - 1) */
	private static List<Object> towerPhases(Account a) {
		List<Object> info = new ArrayList<>();
		for (int p = 1; p <= TOWER_PHASES; p++) {
			int mass = 100 * a.towerLevel * p;
			info.add(obj("level", String.valueOf(a.towerLevel), "phase", String.valueOf(p), "value", String.valueOf(mass),
					"title", "Reach " + mass + " mass", "info", "Reach " + mass + " mass", "info_ru", "Набери массу " + mass,
					"parameter", "mass", "server", Servers.ALL.get(0).id));
		}
		return info;
	}

	/** the reward of each tower level, level 1 first (the client indexes them by level - 1) */
	private static List<Object> towerRewards() {
		List<Object> rewards = new ArrayList<>();
		for (int l = 1; l <= TOWER_LEVELS; l++) {
			rewards.add(obj("level", String.valueOf(l), "info", "Level " + l + " done: " + (l * 50) + " points",
					"info_ru", "Уровень " + l + " пройден: " + (l * 50) + " очков",
					"reward", (l * 50) + " points", "reward_ru", (l * 50) + " очков"));
		}
		return rewards;
	}

	/** the tower keys of the older callbacks */
	private Map<String, Object> towerFlat(Account a) {
		return obj("tower", obj("level", String.valueOf(a.towerLevel), "phase", String.valueOf(a.towerPhase),
				"lastplaytime", String.valueOf(a.lastTowerPlay)), "towerlevelinfo", towerPhases(a), "towerrewardinfo", towerRewards(),
				"balance", String.valueOf(a.balance), "balance_pvp", "0",
				"cashback_stickers_global", String.valueOf(prices.get("cashback_stickers")),
				"cashback_stickers_user", String.valueOf(a.cashbackUser));
	}

	private int price(String key) {
		Integer p = prices.get(key);
		return p == null ? 0 : p;
	}

	/** decodes the uploaded image (multipart part "skin", base64 when usebase64=1) */
	private static byte[] image(Map<String, String> f) {
		String skin = f.get("skin");
		if (skin == null || skin.isEmpty()) {
			return null;
		}
		if ("1".equals(f.get("usebase64"))) {
			try {
				return Base64.getMimeDecoder().decode(skin.trim());
			} catch (IllegalArgumentException e) {
				return null;
			}
		}
		return skin.getBytes(StandardCharsets.ISO_8859_1);
	}

	private String createOrEdit(Account a, Map<String, String> f, boolean edit) {
		String type = f.getOrDefault("objecttype", "");
		boolean clan = type.equals("clanskin");
		if (!clan && !type.equals("nickskin") && !type.equals("nickskinhd")) {
			return fail("401", "Complete data not provided");
		}
		String title = f.getOrDefault("objecttitle", "");
		if (title.isEmpty()) {
			return fail("401", "Complete data not provided");
		}
		boolean withSkin = "1".equals(f.get("objectskin"));
		byte[] png = image(f);
		if (type.equals("nickskinhd") && withSkin && png == null) {
			return fail("803", "HD skin file missing");
		}
		String key = clan ? title : title.toLowerCase(Locale.ROOT);
		Nick nick = clan ? null : a.nicks.get(key);
		Clan cl = clan ? a.clans.get(key) : null;
		if (edit && nick == null && cl == null) {
			return fail("703", "Not your " + (clan ? "clan" : "nick"));
		}
		if (!edit) {
			for (Account o : accounts.values()) {
				if (clan ? o.clans.containsKey(key) : o.nicks.containsKey(key)) {
					return fail("702", "This name is taken");
				}
			}
		}
		// the edit screens resend the unchanged password: only a new one is charged
		String oldPass = nick != null ? nick.pass : cl != null ? cl.pass : "";
		boolean withPass = f.containsKey("objectpass") && !f.get("objectpass").equals(oldPass);
		boolean invisible = "1".equals(f.get("objectinvisible"));
		boolean rotating = "1".equals(f.get("objectrotating"));
		long cost;
		if (edit) {
			cost = (withSkin ? price(type + "_edit") : 0) + (withPass ? price(clan ? "clanpass_edit" : "nickpass_edit") : 0);
		} else {
			cost = price(type + "_create") + (withPass ? price(clan ? "clanpass_create" : "nickpass_create") : 0);
		}
		if (invisible && (nick == null || !nick.invisible)) {
			cost += price("invisiblenick_create");
		}
		if (rotating && (nick == null || !nick.rotating)) {
			cost += price("rotatingskin_create");
		}
		if (cost > a.balance) {
			return fail("701", "Not enough balance");
		}
		a.balance -= cost;
		String actualSkin;
		String actualPass;
		int objectId;
		Map<String, Object> object;
		if (clan) {
			if (cl == null) {
				cl = new Clan();
				cl.prefix = title;
				cl.id = nextObjectId++;
				a.clans.put(key, cl);
			}
			if (withPass) {
				cl.pass = f.get("objectpass");
			}
			if (withSkin && png != null) {
				cl.skinId = nextObjectId++;
				images.put(cl.skinId, png);
			}
			actualSkin = String.valueOf(cl.skinId);
			actualPass = cl.pass;
			object = obj("title", cl.prefix, "type", type, "invisible", false, "rotating", false, "publicinvisiblenick", false,
					"transparent", cl.transparent, "stickerset", "-1");
			objectId = cl.id;
		} else {
			if (nick == null) {
				nick = addNick(a, title);
			}
			if (withPass) {
				nick.pass = f.get("objectpass");
			}
			if (withSkin && png != null) {
				nick.skinId = nextObjectId++;
				images.put(nick.skinId, png);
			}
			if (type.equals("nickskinhd")) {
				nick.hd = true;
			}
			nick.invisible |= invisible;
			nick.rotating |= rotating;
			if (f.containsKey("setid")) {
				try {
					nick.stickerSet = Integer.parseInt(f.get("setid").trim());
				} catch (NumberFormatException ignored) {
				}
			}
			actualSkin = String.valueOf(nick.skinId);
			actualPass = nick.pass;
			object = obj("title", nick.title, "type", type, "invisible", nick.invisible, "rotating", nick.rotating,
					"publicinvisiblenick", false, "transparent", nick.transparent, "stickerset", String.valueOf(nick.stickerSet));
			objectId = nick.id;
		}
		object.put("actualpass", actualPass);
		object.put("actualskin", actualSkin);
		// the older callbacks read "pass" as the object's id
		object.put("pass", String.valueOf(objectId));
		log(a, "out", (edit ? "Edited " : "Created ") + (clan ? "clan " : "nick ") + title, -cost);
		return ok(obj("balance", String.valueOf(a.balance), "newobject", object),
				"newbalance", String.valueOf(a.balance), "newobject", object);
	}

	private String upgrade(Account a, Map<String, String> f) {
		int objectId;
		try {
			objectId = Integer.parseInt(f.getOrDefault("objectid", "").trim());
		} catch (NumberFormatException e) {
			return fail("401", "Complete data not provided");
		}
		Nick nick = null;
		for (Nick n : a.nicks.values()) {
			if (n.skinId == objectId || n.id == objectId) {
				nick = n;
			}
		}
		if (nick == null) {
			return fail("703", "Not your nick");
		}
		if (nick.hd) {
			return fail("704", "Already HD");
		}
		long cost = price("nickskin_upgrade");
		if (cost > a.balance) {
			return fail("701", "Not enough balance");
		}
		a.balance -= cost;
		byte[] png = image(f);
		int old = nick.skinId;
		nick.skinId = nextObjectId++;
		nick.hd = true;
		byte[] keep = png != null ? png : images.get(old);
		if (keep != null) {
			images.put(nick.skinId, keep);
		}
		log(a, "out", "Upgraded nick " + nick.title + " to HD", -cost);
		return ok(obj("balance", String.valueOf(a.balance), "newskinid", String.valueOf(nick.skinId)),
				"newbalance", String.valueOf(a.balance), "objecttype", "nickskinhd", "newskinid", String.valueOf(nick.skinId));
	}

	private String favourite(Account a, String item, boolean on) {
		Nick n = a.nicks.get(item.toLowerCase(Locale.ROOT));
		Clan c = a.clans.get(item);
		if (n == null && c == null) {
			return fail("703", "Not your nick or clan");
		}
		if (n != null) {
			n.fav = on;
		}
		if (c != null) {
			c.fav = on;
		}
		return ok(obj());
	}

	private String buyStickerSet(Account a, Map<String, String> f) {
		StickerSet s;
		try {
			s = stickerSets.get(Integer.parseInt(f.getOrDefault("setid", "").trim()));
		} catch (NumberFormatException e) {
			s = null;
		}
		if (s == null) {
			return fail("710", "No such sticker set");
		}
		if (a.stickerSets.contains(s.id)) {
			return fail("711", "Sticker set already bought");
		}
		if (s.price > a.balance) {
			return fail("701", "Not enough balance");
		}
		a.balance -= s.price;
		long cashback = (long) s.price * price("cashback_stickers") / 100;
		a.cashbackUser += cashback;
		a.stickerSets.add(s.id);
		log(a, "out", "Sticker set " + s.title, -s.price);
		return ok(obj("balance", String.valueOf(a.balance), "cashback", String.valueOf(cashback)),
				"newbalance", String.valueOf(a.balance), "cashback", String.valueOf(cashback));
	}

	/** accounts sorted by a value, highest first; banned accounts are left out of the tops */
	private List<Account> sorted(ToLongFunction<Account> by) {
		List<Account> l = new ArrayList<>(accounts.values());
		l.removeIf(o -> o.banned);
		l.sort(Comparator.comparingLong(by).reversed());
		return l;
	}

	private Account self(Map<String, String> f) {
		Account a = accounts.get(f.getOrDefault("id", ""));
		return a != null && a.pass.equals(f.get("pass")) ? a : null;
	}

	/** all-time: by level; monthly: by this month's season level */
	private String levelsTop(Map<String, String> f, boolean month) {
		Account me = self(f);
		List<Object> rating = new ArrayList<>();
		int place = 1;
		for (Account o : sorted(o -> month ? o.seasonLevel : o.level)) {
			rating.add(obj("level", month ? o.seasonLevel : o.level, "place", place++, "name", o.master, "self", o == me ? "1" : "0"));
		}
		return ok(obj("rating", rating), "rating", rating);
	}

	private String topDonators(Map<String, String> f) {
		Account me = self(f);
		List<Object> rating = new ArrayList<>();
		int place = 1;
		for (Account o : sorted(o -> o.donateTotal)) {
			rating.add(obj("total", o.donateTotal, "place", place++, "name", o.master, "self", o == me ? "1" : "0"));
		}
		return ok(obj("rating", rating), "rating", rating);
	}

	private String achTop(Map<String, String> f) {
		List<Account> all = sorted(o -> o.achPoints);
		int start = parse(f.get("achtopstart"), 0);
		int len = parse(f.get("achtoplen"), 10);
		String around = f.get("achtopid");
		if (around != null && accounts.containsKey(around.trim())) {
			start = Math.max(0, all.indexOf(accounts.get(around.trim())) - len / 2);
		}
		List<Object> players = new ArrayList<>();
		for (int i = start; i < Math.min(all.size(), start + len); i++) {
			Account o = all.get(i);
			players.add(obj("donateid", Integer.parseInt(o.id), "total_points", o.achPoints, "rank", i + 1, "name", o.master,
					"picture", "sites/default/files/pictures/picture-" + o.id + ".png"));
		}
		Map<String, Object> top = obj("start", String.valueOf(start), "count", String.valueOf(players.size()),
				"total", String.valueOf(all.size()), "players", players);
		return ok(obj("achtop", top), "achtop", top);
	}

	private String accountRating(Map<String, String> f) {
		Account me = self(f);
		String server = f.getOrDefault("servername", "");
		List<Object> rating = new ArrayList<>();
		int place = 1;
		for (Account o : battleTable(server)) {
			int[] b = battle(o, server);
			rating.add(obj("rating", b[0], "place", place++, "color", BATTLE_COLOR, "kills", b[1], "deaths", b[2], "name", o.master,
					"self", o == me ? "1" : "0"));
		}
		return ok(obj("rating", rating), "rating", rating);
	}

	/** the colour of every row of a battle rating (the program's list shows 0 as its first glow) */
	private static final int BATTLE_COLOR = 0;

	/** a server's battle rating, best first (the game-server stand-in's 0xAB tells a player his place in it) */
	private List<Account> battleTable(String server) {
		return sorted(o -> battle(o, server)[0]);
	}

	/** rating, kills, deaths on the server; 1000, 0, 0 for an account that has not played there */
	private static int[] battle(Account o, String server) {
		return o.battle.getOrDefault(server, new int[] {1000, 0, 0});
	}

	private static int parse(String s, int def) {
		try {
			return s == null ? def : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	// the game-server stand-in's questions (stubs.game.GameAccounts)

	@Override
	public synchronized boolean login(int donateId, String password) {
		Account a = accounts.get(String.valueOf(donateId));
		return a != null && a.pass.equals(password);
	}

	private Nick nick(String nick) {
		for (Account a : accounts.values()) {
			Nick n = a.nicks.get(nick.toLowerCase(Locale.ROOT));
			if (n != null) {
				return n;
			}
		}
		return null;
	}

	@Override
	public synchronized String nickPassword(String nick) {
		Nick n = nick(nick);
		return n == null ? null : n.pass;
	}

	@Override
	public synchronized int nickOwner(String nick) {
		for (Account a : accounts.values()) {
			if (a.nicks.containsKey(nick.toLowerCase(Locale.ROOT))) {
				return Integer.parseInt(a.id);
			}
		}
		return 0;
	}

	@Override
	public synchronized int nickSkin(String nick) {
		Nick n = nick(nick);
		return n == null ? 0 : n.skinId;
	}

	@Override
	public synchronized boolean isAdmin(int donateId) {
		Account a = accounts.get(String.valueOf(donateId));
		return a != null && a.admin;
	}

	/** score, level, level size, score into the level: the numbers of the login's leveldata */
	@Override
	public synchronized long[] levels(int donateId) {
		Account a = accounts.get(String.valueOf(donateId));
		if (a == null) {
			return null;
		}
		Map<String, Object> d = levelData(a);
		return new long[] {a.score, a.level, Long.parseLong((String) d.get("levelsize")), Long.parseLong((String) d.get("finishedpart")),
				a.seasonScore, a.seasonLevel, Long.parseLong((String) d.get("levelsize_season")), Long.parseLong((String) d.get("finishedpart_season"))};
	}

	@Override
	public synchronized int challengeGoal(int donateId) {
		Account a = accounts.get(String.valueOf(donateId));
		if (a == null || a.towerPhase < 1 || a.towerPhase > TOWER_PHASES) {
			return 0;
		}
		@SuppressWarnings("unchecked")
		Map<String, Object> phase = (Map<String, Object>) towerPhases(a).get(a.towerPhase - 1);
		return Integer.parseInt((String) phase.get("value"));
	}

	/**
	 * the next phase opens; after the last one the level is finished: phase 0 with the next level,
	 * as the challenges screen reads it (level - 1 completed)
	 */
	@Override
	public synchronized void challengeDone(int donateId) {
		Account a = accounts.get(String.valueOf(donateId));
		if (a == null || a.towerPhase == 0) {
			return;
		}
		if (a.towerPhase >= TOWER_PHASES) {
			a.towerLevel++;
			a.towerPhase = 0;
		} else {
			a.towerPhase++;
		}
		a.lastTowerPlay = System.currentTimeMillis() / 1000;
	}

	@Override
	public synchronized int[] stickers(int setId) {
		StickerSet s = stickerSets.get(setId);
		return s == null ? null : s.stickers.clone();
	}

	@Override
	public synchronized int[] battleRating(int donateId, String server) {
		Account a = accounts.get(String.valueOf(donateId));
		int place = battleTable(server).indexOf(a) + 1;
		return a == null || place == 0 ? null : new int[] {battle(a, server)[0], place, BATTLE_COLOR};
	}
}
