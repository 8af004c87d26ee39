/*
 * Stand-in side of the game's account store as the PvP lobby server sees it (the lobby logs a
 * player in with the token the account API handed out at login, and buys and sells PvP balance
 * against the account's points). The lobby stand-in only asks through this interface; StandIns
 * wires it to the web stand-in's accounts.
 */
package stubs.lobby;

public interface Accounts {

	/** what the lobby shows and checks of one account (a snapshot) */
	final class Account {
		public final String id;
		public final String name;
		public final String masterName;
		public final int level;
		/** the account's "hide me in the PvP lobby" setting */
		public final boolean hidden;
		/** points balance */
		public final long balance;
		/** points bought in total; PvP balance can't be bought or sold before the first purchase */
		public final long donatedTotal;

		public Account(String id, String name, String masterName, int level, boolean hidden, long balance, long donatedTotal) {
			this.id = id;
			this.name = name;
			this.masterName = masterName;
			this.level = level;
			this.hidden = hidden;
			this.balance = balance;
			this.donatedTotal = donatedTotal;
		}
	}

	/** the account that was last handed this token, or null */
	Account byToken(String token);

	/** adds diff (may be negative) to the account's points balance unless it would drop below 0; the new balance, or -1 */
	long addBalance(String id, long diff);
}
