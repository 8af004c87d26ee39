/*
 * Stand-in for the game's own server list data: the ids, modes and addresses of the game servers
 * that the stand-ins run, one port per server. The web stand-in puts these entries into the server
 * list it serves (with the DQ and battle-rating lists), the realtime-info stand-in keys its online
 * counts by these ids, and the game-server stand-in runs one world per port named here, following
 * the entry's mode and rules.
 */
package stubs.game;

import java.util.List;

public final class Servers
{
	/** The port of the client's built-in skin-test entry (skintest.games.example:8080). */
	public static final int GAME_PORT = 8080;

	/** One game server as the server list names it. */
	public static final class Entry
	{
		/** The `id` attribute of the list element; keys the RTS counts and statistics files. */
		public final String id;
		/** Display name (the element's inner HTML) and `stats` name. */
		public final String name;
		/** The `mode` attribute: one of the client's built-in mode ids (ServerInfo). */
		public final String mode;
		/** The wire id of the same mode, sent in the server parameters (opcode 0xC8). */
		public final int modeId;
		public final String host;
		public final int port;
		/**
		 * True for the entry the client adds to every list itself (ServerInfo's skin-test server);
		 * the web stand-in leaves it out of the list it serves.
		 */
		public final boolean builtIn;
		/** False for a server listed as offline (status "off"); nothing runs on its port. */
		public boolean online = true;
		/** The clan-house password a player must send (opcode 0x4D), "" for none. */
		public String password = "";
		/** 0xC8 fields: dual cells, minions per player, pixel battle, the virus release cost. */
		public int dual, minions, pixels, virusMass;
		/** Seconds of a round (0 = no rounds); at its end the winner gets the vote (0x92). */
		public int roundSeconds;
		/** Players who join a running round or die are sent to spectate (0x65). */
		public boolean forcedSpectate;
		/** Only logged-in players may play (0x6C otherwise). */
		public boolean accountOnly;
		/** The server of the daily quest (DQ timer 0xB1/0xB2, listed in dqjson). */
		public boolean dq;
		/** Listed among the battle-rating servers. */
		public boolean battleRating;

		Entry(String id, String name, String mode, int modeId, String host, int port, boolean builtIn)
		{
			this.id = id;
			this.name = name;
			this.mode = mode;
			this.modeId = modeId;
			this.host = host;
			this.port = port;
			this.builtIn = builtIn;
		}

		/** The `value` attribute of the list element. */
		public String address()
		{
			return host + ":" + port;
		}

		/** The "status" attribute of the list element. */
		public String status()
		{
			return online ? "on" : "off";
		}
	}

	private static Entry entry(String id, String name, String mode, int modeId, int port)
	{
		return new Entry(id, name, mode, modeId, "localhost", port, false);
	}

	/** Every server the stand-ins list, in list order (the first one hosts the challenges). */
	public static final List<Entry> ALL;

	static
	{
		Entry ffa = entry("standinffa", "Stand-in FFA", "FFA", 1, 8084);
		ffa.dq = true;
		Entry team = entry("standinteam", "Stand-in Teams", "TEAM", 19, 8085);
		Entry clan = entry("standinclanhouse", "Stand-in ClanHouse", "CLANHOUSE", 4, 8086);
		clan.password = "clan";
		Entry tbd = entry("standintbd", "Stand-in Team Base Defend", "TEAMBASEDEFEND", 28, 8087);
		tbd.roundSeconds = 180;
		Entry arena = entry("standinarena", "Stand-in Arena", "ARENA", 2, 8088);
		arena.roundSeconds = 120;
		arena.forcedSpectate = true;
		arena.battleRating = true;
		Entry fatboy = entry("standinfatboy", "Stand-in Fatboy", "FATBOY-ARENA", 13, 8089);
		fatboy.roundSeconds = 120;
		fatboy.forcedSpectate = true;
		fatboy.battleRating = true;
		Entry snake = entry("standinsnakehero", "Stand-in Snake Hero", "SNAKEHERO", 34, 8090);
		Entry dual = entry("standindual", "Stand-in Dual", "DUAL", 26, 8091);
		dual.dual = 1;
		Entry virus = entry("standinviruswars", "Stand-in Virus Wars", "VIRUSWARSFFA", 20, 8092);
		virus.virusMass = 20;
		Entry egg = entry("standinegghunt", "Stand-in Egg Hunt", "EGGHUNT", 30, 8093);
		egg.virusMass = 20;
		Entry pixel = entry("standinpixel", "Stand-in Pixel Battle", "FFA", 1, 8094);
		pixel.pixels = 1;
		Entry minions = entry("standinminions", "Stand-in Minion Wars", "MINIONWARS", 1, 8095);
		minions.minions = 3;
		Entry accounts = entry("standinaccounts", "Stand-in Accounts Only", "FFA", 1, 8096);
		accounts.accountOnly = true;
		Entry offline = entry("standinoffline", "Stand-in Offline", "FFA", 1, 8097);
		offline.online = false;
		// the server that the ban box's "Play in jail" joins by this name (MessageBox)
		Entry jail = entry("clanhousetournament", "Stand-in Jail", "CLANHOUSE", 4, 8098);
		ALL = List.of(ffa, team, clan, tbd, arena, fatboy, snake, dual, virus, egg, pixel, minions, accounts, offline, jail,
				new Entry("clanhouseskintest", "Skin test", "CLANHOUSE", 4, "skintest.games.example", GAME_PORT, true));
	}

	/** The entry of a port, or null (a PvP match's own port). */
	public static Entry byPort(int port)
	{
		for (Entry e : ALL)
		{
			if (e.port == port)
			{
				return e;
			}
		}
		return null;
	}

	private Servers()
	{
	}
}
