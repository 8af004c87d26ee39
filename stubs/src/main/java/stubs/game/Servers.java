/*
 * Stand-in for the game's own server list data: the ids, modes and addresses of the game servers
 * that the stand-ins run. The web stand-in puts these entries into the server list it serves, the
 * realtime-info stand-in keys its online counts by these ids, and the game-server stand-in runs one
 * world per port named here.
 */
package stubs.game;

import java.util.List;

public final class Servers
{
	/** The port the client's server list and built-in skin-test entries use. */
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
	}

	/** Every server the stand-ins run, in list order. */
	public static final List<Entry> ALL = List.of(
			new Entry("standinffa", "Stand-in FFA", "FFA", 1, "localhost", GAME_PORT, false),
			new Entry("clanhouseskintest", "Skin test", "CLANHOUSE", 4, "skintest.games.example", GAME_PORT, true));

	private Servers()
	{
	}
}
