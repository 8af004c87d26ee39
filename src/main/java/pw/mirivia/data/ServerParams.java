/*
 * Holds one game server's settings and live state for the client. The constructor fixes the mode
 * and rule bytes and derives three display flags from them: whether to show max mass, mark zero
 * blobs, and use the alternative leaderboard. Setters then update stats, leader, rating and
 * SuperNova text. The flags are computed once, so they reflect the mode and the current game
 * screen at construction time only.
 */
package pw.mirivia.data;

import pw.mirivia.engine.Game;
import pw.mirivia.screens.GameScreen;

public final class ServerParams
{
	/**
	 * Resolved through ServerGameMode.getServerMode, so it is null for any unmapped id, including
	 * the 0 passed by the no-argument constructor.
	 */
	private final ServerGameMode	gameMode;
	/**
	 * Rule values fixed at construction; only crazySplits feeds a derived flag, the rest are just
	 * returned by getters.
	 */
	private final byte				physicsVersion, crazySplits, playerMaxCells, playerRecombineTime, playerMinMassSplit,
			virusWarsMinMass, tourneyMaxPlayers, snakerDish, dual, roundLevel, pubgMode;
	/**
	 * playersOnline and uptime are never set in the constructor and stay at the int default 0
	 * until their setters run.
	 */
	private int						playersOnline,
			uptime,
			leaderSkinId,
			permLevel,
			leaderScore,
			totalMass,
			totalFoodMass,
			totalCells,
			playerPID;
	/**
	 * The four SuperNova strings start as "" rather than null, while leaderName starts as null
	 * until setLeaderSkinId supplies one.
	 */
	private String					leaderName,
			superNovaData,
			superNovaPlayerTimer,
			superNovaFeedRate,
			superNovaJackpotGoal;
	private int						maxCellMass,
			minions,
			pixelsEnabled,
			pixelDelay;
	/**
	 * Both ratings and ratingOfaPlayer start at -1 until setRatingData is called.
	 */
	private int						ratingColor,
			ratingPosition;
	private float					ratingOfaPlayer;
	/**
	 * Derived only in the constructor and never recomputed; transient keeps them out of default
	 * Java serialization.
	 */
	private transient boolean		showMaxMass,
			markZeroBlob,
			alternativeLeaderboard;

	/**
	 * Every id and count is zero, so gameMode is null, showMaxMass is true and the other two flags
	 * are false, unless a PVP game screen is open.
	 */
	public ServerParams()
	{
		this((byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
				(byte) 0, 0, 0, 0, 0);
	}

	public ServerParams(byte gameModeID,
			byte physicsVersion,
			byte crazySplits,
			byte playerMaxCells,
			byte playerRecombineTime,
			byte playerMinMassSplit,
			byte virusWarsMinMass,
			byte tourneyMaxPlayers,
			byte snakerDish,
			byte dual,
			byte roundLevel,
			byte pubgMode,
			int maxCellMass,
			int minions,
			int pixelsEnabled,
			int pixelDelay)
	{
		// Must run before the flag expressions below, because they all compare against gameMode.
		gameMode = ServerGameMode.getServerMode(gameModeID);
		this.physicsVersion = physicsVersion;
		this.crazySplits = crazySplits;
		this.playerMaxCells = playerMaxCells;
		this.playerRecombineTime = playerRecombineTime;
		this.playerMinMassSplit = playerMinMassSplit;
		this.virusWarsMinMass = virusWarsMinMass;
		this.tourneyMaxPlayers = tourneyMaxPlayers;
		this.snakerDish = snakerDish;
		this.dual = dual;
		this.roundLevel = roundLevel;
		this.pubgMode = pubgMode;
		this.maxCellMass = maxCellMass;

		// permLevel and the leader and total fields are reset explicitly here, although their int
		// and reference defaults are already these values.
		permLevel = 0;
		// -1 marks that the player's id is not yet known, as opposed to a real id of 0.
		playerPID = -1;
		leaderName = null;
		leaderScore = 0;
		leaderSkinId = 0;
		totalCells = 0;
		totalMass = 0;
		totalFoodMass = 0;

		this.minions = minions;
		this.pixelDelay = pixelDelay;
		this.pixelsEnabled = pixelsEnabled;

		ratingColor = -1;
		ratingOfaPlayer = -1f;
		ratingPosition = -1;
		superNovaData = "";
		superNovaPlayerTimer = "";
		superNovaFeedRate = "";
		superNovaJackpotGoal = "";

		// True for any mode not in this list, including a null mode. Example: id 1 gives FFA, so
		// the flag is true; id 2 gives ARENA, so it is false.
		showMaxMass = gameMode != ServerGameMode.BLACKHOLE && gameMode != ServerGameMode.SNAKERDISH
				&& gameMode != ServerGameMode.DEATHMATCH
				&& gameMode != ServerGameMode.EATFORSPEED_ARCADE
				&& gameMode != ServerGameMode.EATFORSPEED_RACE
				&& gameMode != ServerGameMode.ZOMBIE
				&& gameMode != ServerGameMode.ARENA
				&& gameMode != ServerGameMode.FATBOY
				&& gameMode != ServerGameMode.SPACEINVADERS
				&& gameMode != ServerGameMode.TEAM
				&& gameMode != ServerGameMode.KRAKEN;

		// Unlike the other flags, this one also depends on a rule byte. With FFA (id 1) and
		// crazySplits 1 the flag is true; with FFA and crazySplits 0 it is false.
		markZeroBlob = gameMode == ServerGameMode.VIRUSWARSFFA || gameMode == ServerGameMode.CRAZYSPLIT
				|| this.crazySplits == 1;

		// Covers most of the modes excluded from showMaxMass, plus BATTLEROYALE and
		// TEAMBASEDEFEND; a null mode leaves it false.
		alternativeLeaderboard = gameMode == ServerGameMode.EATFORSPEED_ARCADE
				|| gameMode == ServerGameMode.EATFORSPEED_RACE
				|| gameMode == ServerGameMode.ZOMBIE
				|| gameMode == ServerGameMode.ARENA
				|| gameMode == ServerGameMode.FATBOY
				|| gameMode == ServerGameMode.SPACEINVADERS
				|| gameMode == ServerGameMode.TEAM
				|| gameMode == ServerGameMode.KRAKEN
				|| gameMode == ServerGameMode.BATTLEROYALE
				|| gameMode == ServerGameMode.TEAMBASEDEFEND;

		GameScreen gameScreen;

		// Checks the screen that already exists when this object is built. If its server's mode id
		// is the string "PVP", the alternative leaderboard is forced on, whatever the mode byte
		// says.
		if((gameScreen = Game.screens().getGameScreen()) != null)
			if(gameScreen.getGameServer().getGameMode().getId().equals("PVP")) alternativeLeaderboard = true;
	}

	public final String getSuperNovaFeedRate()
	{
		return superNovaFeedRate;
	}

	public final int getPixelDelay()
	{
		return pixelDelay;
	}

	/**
	 * Only the exact value 1 counts as enabled; 0, 2 or -1 all give false.
	 */
	public final boolean isPixelsEnabled()
	{
		if(this.pixelsEnabled == 1)
		{
			return true;
		}
		else
		{
			return false;
		}

	}

	public final void setSuperNovaFeedRate(String superNovaFeedRate)
	{
		this.superNovaFeedRate = superNovaFeedRate;
	}

	public final String getSuperNovaPlayerTimer()
	{
		return superNovaPlayerTimer;
	}

	public final void setSuperNovaPlayerTimer(String superNovaPlayerTimer)
	{
		this.superNovaPlayerTimer = superNovaPlayerTimer;
	}

	public final String getSuperNovaJackpotGoal()
	{
		return superNovaJackpotGoal;
	}

	public final void setSuperNovaJackpotGoal(String superNovaJackpotGoal)
	{
		this.superNovaJackpotGoal = superNovaJackpotGoal;
	}

	public final int getMinionsCount()
	{
		return minions;
	}

	public final void setMinions(int minions)
	{
		this.minions = minions;
	}

	public final String getSuperNovaData()
	{
		return superNovaData;
	}

	public final void setSuperNovaData(String superNovaData)
	{
		// Text without "Level: " is ignored, so the previous value (initially "") stays. A null
		// argument throws a NullPointerException from contains.
		if(superNovaData.contains("Level: ")) this.superNovaData = superNovaData;
	}

	public final int getMaxCellMass()
	{
		return maxCellMass;
	}

	public final int getPermLevel()
	{
		return permLevel;
	}

	public final void setPermLevel(int permLevel)
	{
		this.permLevel = permLevel;
	}

	public final ServerGameMode getGameMode()
	{
		return gameMode;
	}

	public final byte getPhysicsVersion()
	{
		return physicsVersion;
	}

	public final byte getCrazySplits()
	{
		return crazySplits;
	}

	public final byte getPlayerMaxCells()
	{
		return playerMaxCells;
	}

	public final byte getPlayerRecombineTime()
	{
		return playerRecombineTime;
	}

	public final byte getPlayerMinMassSplit()
	{
		return playerMinMassSplit;
	}

	public final byte getVirusWarsMinMass()
	{
		return virusWarsMinMass;
	}

	public final byte getTourneyMaxPlayers()
	{
		return tourneyMaxPlayers;
	}

	public final byte getSnakerDish()
	{
		return snakerDish;
	}

	public final byte getDual()
	{
		return dual;
	}

	public final byte getRoundLevel()
	{
		return roundLevel;
	}

	public final byte getPubgMode()
	{
		return pubgMode;
	}

	public final boolean isShowMaxMass()
	{
		return showMaxMass;
	}

	public final boolean isMarkZeroBlob()
	{
		return markZeroBlob;
	}

	public final boolean isAlternativeLeaderboard()
	{
		return alternativeLeaderboard;
	}

	/**
	 * The argument order (color, position, rating) differs from the getter order, so check call
	 * sites when changing it.
	 */
	public final void setRatingData(int ratingColor, int ratingPosition, float ratingOfaPlayer)
	{
		this.ratingPosition = ratingPosition;
		this.ratingOfaPlayer = ratingOfaPlayer;
		this.ratingColor = ratingColor;
	}

	public final int getRatingColor()
	{
		return ratingColor;
	}

	public final int getRatingPosition()
	{
		return ratingPosition;
	}

	public final float getRatingOfaPlayer()
	{
		return ratingOfaPlayer;
	}

	public final int getPlayersOnline()
	{
		return playersOnline;
	}

	public final void setPlayersOnline(int playersOnline)
	{
		this.playersOnline = playersOnline;
	}

	public final int getTotalFoodMass()
	{
		return totalFoodMass;
	}

	public final void setTotalFoodMass(int totalFoodMass)
	{
		this.totalFoodMass = totalFoodMass;
	}

	public final int getTotalMass()
	{
		return totalMass;
	}

	public final void setTotalMass(int totalMass)
	{
		this.totalMass = totalMass;
	}

	public final int getPlayerPID()
	{
		return playerPID;
	}

	public final void setPlayerPID(int playerPID)
	{
		this.playerPID = playerPID;
	}

	public final int getTotalCells()
	{
		return totalCells;
	}

	public final void setTotalCells(int totalCells)
	{
		this.totalCells = totalCells;
	}

	public final int getUptime()
	{
		return uptime;
	}

	public final void setUptime(int uptime)
	{
		this.uptime = uptime;
	}

	public final int getLeaderSkinId()
	{
		return leaderSkinId;
	}

	public final int getLeaderScore()
	{
		return leaderScore;
	}

	public final String getLeaderName()
	{
		return leaderName;
	}

	/**
	 * Despite its name, this sets the leader's skin, score and name together, so the three values
	 * always come from the same update.
	 */
	public final void setLeaderSkinId(int leaderSkinId, int leaderScore, String leaderName)
	{
		this.leaderSkinId = leaderSkinId;
		this.leaderScore = leaderScore;
		this.leaderName = leaderName;
	}

	@Override
	public final String toString()
	{
		// Only the fields appended below are printed; roundLevel, pubgMode, maxCellMass, the
		// leader's name and score, the totals, rating and SuperNova fields do not appear.
		StringBuilder builder = new StringBuilder();
		builder.append("ServerParams [gameMode=");
		builder.append(gameMode);
		builder.append(", physicsVersion=");
		builder.append(physicsVersion);
		builder.append(", crazySplits=");
		builder.append(crazySplits);
		builder.append(", playerMaxCells=");
		builder.append(playerMaxCells);
		builder.append(", playerRecombineTime=");
		builder.append(playerRecombineTime);
		builder.append(", playerMinMassSplit=");
		builder.append(playerMinMassSplit);
		builder.append(", virusWarsMinMass=");
		builder.append(virusWarsMinMass);
		builder.append(", tourneyMaxPlayers=");
		builder.append(tourneyMaxPlayers);
		builder.append(", snakerDish=");
		builder.append(snakerDish);
		builder.append(", dual=");
		builder.append(dual);
		builder.append(", playersOnline=");
		builder.append(playersOnline);
		builder.append(", uptime=");
		builder.append(uptime);
		builder.append(", leaderSkinId=");
		builder.append(leaderSkinId);
		builder.append(", showMaxMass=");
		builder.append(showMaxMass);
		builder.append(", markZeroBlob=");
		builder.append(markZeroBlob);
		builder.append(", alternativeLeaderboard=");
		builder.append(alternativeLeaderboard);
		builder.append("]");
		return builder.toString();
	}

	public enum ServerGameMode
	{
		FFA,
		ARENA,
		BLACKHOLE,
		CLANHOUSE,
		CRAZYFFA,
		CRAZYSPLIT,
		DEATHMATCH,
		EXPERIMENTAL,
		EXTREME,
		EATFORSPEED_RACE,
		EATFORSPEED_ARCADE,
		FASTFOODFFA,
		FATBOY,
		HARDCOREFFA,
		HARDCOREEXP,
		MEGASPLIT,
		ONESHOT,
		SPACEINVADERS,
		TEAM,
		VIRUSWARSFFA,
		ZOMBIE,
		NEWYEARSPECIAL,
		SNAKERDISH,
		KRAKEN,
		DUAL_ARENA,
		DUAL,
		BATTLEROYALE,
		TEAMBASEDEFEND,
		OVERLIMIT,
		EGGHUNT,
		SELFFEED,
		SUPERNOVA,
		SNAKEHERO;

		// maps the server's mode id to a mode, null for unknown ids
		public static ServerGameMode getServerMode(byte modeID)
		{
			// Ids 1 to 32 follow the declaration order, so the ordinal is id minus 1. There is no
			// case 33, which returns null, and SNAKEHERO is id 34 even though its ordinal is 32.
			switch(modeID)
			{
				case 1:
					return FFA;
				case 2:
					return ARENA;
				case 3:
					return BLACKHOLE;
				case 4:
					return CLANHOUSE;
				case 5:
					return CRAZYFFA;
				case 6:
					return CRAZYSPLIT;
				case 7:
					return DEATHMATCH;
				case 8:
					return EXPERIMENTAL;
				case 9:
					return EXTREME;
				case 10:
					return EATFORSPEED_RACE;
				case 11:
					return EATFORSPEED_ARCADE;
				case 12:
					return FASTFOODFFA;
				case 13:
					return FATBOY;
				case 14:
					return HARDCOREFFA;
				case 15:
					return HARDCOREEXP;
				case 16:
					return MEGASPLIT;
				case 17:
					return ONESHOT;
				case 18:
					return SPACEINVADERS;
				case 19:
					return TEAM;
				case 20:
					return VIRUSWARSFFA;
				case 21:
					return ZOMBIE;
				case 22:
					return NEWYEARSPECIAL;
				case 23:
					return SNAKERDISH;
				case 24:
					return KRAKEN;
				case 25:
					return DUAL_ARENA;
				case 26:
					return DUAL;
				case 27:
					return BATTLEROYALE;
				case 28:
					return TEAMBASEDEFEND;
				case 29:
					return OVERLIMIT;
				case 30:
					return EGGHUNT;
				case 31:
					return SELFFEED;
				case 32:
					return SUPERNOVA;
				// Example: an id of 33 skips this case and falls to default, so the constructor
				// would treat the mode as null.
				case 34:
					return SNAKEHERO;
				default:
					return null;
			}
		}
	}
}
