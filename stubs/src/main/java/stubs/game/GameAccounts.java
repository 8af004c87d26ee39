/*
 * Stand-in for the game server's view of the game's account database: what the game-server
 * stand-in asks the web stand-in's shared accounts (login, nick passwords and skins, admins, level
 * data, challenge goals, sticker sets, battle ratings). The web stand-in's Accounts answers it.
 */
package stubs.game;

public interface GameAccounts
{
	/** True if the donate id and password name an account. */
	boolean login(int donateId, String password);

	/** The token the account was last handed (the game socket URL carries it), or null. */
	String tokenOf(String donateId);

	/** The password of a registered nick ("" for none), or null if no account owns the nick. */
	String nickPassword(String nick);

	/** The donate id of the account that owns the nick, 0 if none. */
	int nickOwner(String nick);

	/** The skin id of a registered nick, 0 if none. */
	int nickSkin(String nick);

	/** True for a server admin account. */
	boolean isAdmin(int donateId);

	/** The account's level data: score, level, level size, score into the level, then the same four of its season; null if none. */
	long[] levels(int donateId);

	/** The mass goal of the account's current challenge, 0 if none is open. */
	int challengeGoal(int donateId);

	/** The account's current challenge is done: the next one opens, or the level is finished. */
	void challengeDone(int donateId);

	/** The sticker ids of a sticker set (sticker 1 first), or null. */
	int[] stickers(int setId);

	/**
	 * The account's battle rating on the server (by its stats id) as the web's accountrating lists
	 * it: rating, place, colour; null if the account isn't listed.
	 */
	int[] battleRating(int donateId, String server);
}
