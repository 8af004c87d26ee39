/*
 * Holds one server-list entry: address and port, mode, location, capacity and several display
 * texts. The texts name, topName and onlineString are StringBuilders that setOnline edits in
 * place. It swaps the player count written just before a '/' and, once a supernova level is set,
 * rewrites the level segment of the name. Servers sort by their top value but are equal only when
 * their ids match. The getRealtimeInfo methods combine this object's fields with live figures read
 * from Game.connection().
 */
package pw.mirivia.data;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;

public final class GameServer implements Comparable<GameServer> {

	private String id;
	private String adress;
	private int port;
	/**
	 * The getters hand out these same builders. Callers therefore see every later in-place edit,
	 * and any change a caller makes alters this server's text.
	 */
	private StringBuilder name;
	private StringBuilder onlineString;
	private StringBuilder topName;
	/**
	 * Keeps the constructor's name string. setOnline never touches it, so getSupernovaName always
	 * starts from the original name.
	 */
	private String supernovaName;
	private String food;
	private String map;
	private int online;
	private int supernovaMaxLevel;
	private int supernovaLevel;
	private int bots;
	private int connectlimit;
	private String location;
	private String description;
	private String stats;
	private String sname;
	private String statsFileName;
	private String statsTitle;
	private String modeNumber;
	private GameMode gameMode;
	private String status;
	private int top;

	/**
	 * Fills every other field with defaults: empty strings, online and connectlimit of 2, status
	 * "on", and top and bots of 0. As a result onlineString reads '<label>: 2/2'.
	 */
	public GameServer(String adress, int port, String stats, GameMode gameMode) {
		this("", adress, port, "", "", "", 2, 2, "", "", "", stats, "", "", gameMode, "on", "", "", 0, "", 0);
	}

	public GameServer(String id, String adress, int port, String name, String food, String map, int online,
			int connectlimit, String location, String description, String unused, String stats, String sname,
			String modeNumber, GameMode gameMode, String status, String statsFileName, String statsTitle, int top,
			String topName, int bots) {
		this.id = id;
		this.adress = adress;
		this.port = port;
		this.name = new StringBuilder(name);
		this.food = food;
		this.map = map;
		this.online = online;
		this.connectlimit = connectlimit;
		this.location = location;
		this.description = description;
		this.stats = stats;
		this.sname = sname;
		this.modeNumber = modeNumber;
		this.gameMode = gameMode;
		this.status = status;
		supernovaMaxLevel = 0;
		supernovaLevel = 0;
		supernovaName = name;
		this.statsTitle = statsTitle;
		this.top = top;
		this.statsFileName = statsFileName;
		this.topName = new StringBuilder(topName);
		this.bots = bots;
		// Built as label, ': ', online, '/', limit, for example '<label>: 5/20'. The later updates
		// rely on the digits right before the first '/' in this text.
		onlineString = new StringBuilder(I18n.PLAYERS_ONLINE.get() + ": " + online + "/" + connectlimit);
	}

	/**
	 * Orders by top, ascending. It returns 0 for equal top values even when the ids differ, so it
	 * does not agree with equals.
	 */
	@Override
	public final int compareTo(GameServer o) {
		if (getTop() > o.getTop()) {
			return 1;
		} else if (getTop() == o.getTop()) {
			return 0;
		} else
			return -1;

	}

	private void updateTopName() {
		int i;
		int slashIndex = topName.indexOf("/"); // firstIndex
		// The backward scan replaces the first-index value with the last '/'. If there is no '/',
		// slashIndex stays -1 and the next loop does not run.
		for (i = (topName.length() - 1); i >= 0; i--) {
			String str = String.valueOf(topName.charAt(i));
			if (str.equals("/")) {
				slashIndex = i;
				break;
			}
		}
		// Walks left over the digits before that '/'. On the first non-digit it swaps the whole
		// digit run for the online count, so 'abc 12/50' with 15 online becomes 'abc 15/50'. A
		// count at index 0, as in '12/50', is left as is, because no non-digit is met.
		for (i = slashIndex - 1; i >= 0; i--) {
			if (!Character.isDigit(topName.charAt(i))) {
				topName.replace(i + 1, slashIndex, String.valueOf(getOnline()));
				break;

			}
		}
		// onlineString is rewritten the same way, but from its first '/'.
		i = onlineString.indexOf("/");
		for (int y = i - 1; y >= 0; y--) {
			if (!Character.isDigit(onlineString.charAt(y))) {
				onlineString.replace(y + 1, i, String.valueOf(getOnline()));
				break;

			}
		}
	}

	/**
	 * Refreshes name first, then onlineString. It then calls updateTopName, which refreshes
	 * topName and onlineString again, all from the current online value.
	 */
	private void updateName() {
		int i;
		int slashIndex = name.indexOf("/"); // firstIndex
		for (i = (name.length() - 1); i >= 0; i--) {
			String str = String.valueOf(name.charAt(i));
			if (str.equals("/")) {
				slashIndex = i;
				break;
			}
		}
		for (i = slashIndex - 1; i >= 0; i--) {
			if (!Character.isDigit(name.charAt(i))) {
				name.replace(i + 1, slashIndex, String.valueOf(getOnline()));
				break;

			}
		}
		i = onlineString.indexOf("/");
		for (int y = i - 1; y >= 0; y--) {
			if (!Character.isDigit(onlineString.charAt(y))) {
				onlineString.replace(y + 1, i, String.valueOf(getOnline()));
				break;
			}
		}
		// With a positive level, this replaces the text that runs from two characters after the
		// first ':' up to the last '-' after that point with 'level/max '. For 'srv: old - x' with
		// level 3 of 10, left is 5 and right is 9, giving 'srv: 3/10 - x'.
		if (supernovaLevel > 0) {
			int left = name.indexOf(":") + 2;
			int right = 0;
			for (i = left; i < name.length(); i++) {
				String str = String.valueOf(name.charAt(i));
				if (str.equals("-")) {
					right = i;
				}
			}
			// right stays 0 when no '-' follows left, so a name without one is left unchanged.
			if (right > left) {
				name.replace(left, right,
						String.valueOf(getSupernovaLevel()) + "/" + String.valueOf(getSupernovaMaxLevel()) + " ");
			}
		}
		updateTopName();
	}

	public final String getId() {
		return id;
	}

	public final StringBuilder getTopName() {
		return topName;
	}

	public final String getAdress() {
		return adress;
	}

	public final int getBots() {
		return bots;
	}

	public final String getStatsFileName() {
		return statsFileName;
	}

	public final String getStatsTitle() {
		return statsTitle;
	}

	public final void setAdress(String adress) {
		this.adress = adress;
	}

	public final int getPort() {
		return port;
	}

	public final int getTop() {
		return top;
	}

	public final String getFullAdress() {
		return getAdress() + ":" + getPort();
	}

	/**
	 * Expects a dotted string with at least four decimal parts and writes it as a bracketed
	 * IPv4-mapped IPv6 literal, two parts per hex group. Fewer parts, or non-numeric ones, throw.
	 * The port is appended only when it is non-zero.
	 */
	public final String getIPv6Adress() {
		String[] arr = adress.split("\\.");
		byte[] bytes = new byte[4];

		for (int i = 0; i < 4; i++) {
			// Parts above 127 wrap to negative bytes here. bytesToHex masks them back, so 200
			// still prints as C8.
			bytes[i] = (byte) Integer.parseInt(arr[i]);
		}

		StringBuilder sb = new StringBuilder();
		sb.append("[0:0:0:0:0:ffff:");
		sb.append(bytesToHex(bytes[0]));
		sb.append(bytesToHex(bytes[1]));
		sb.append(":");
		sb.append(bytesToHex(bytes[2]));
		sb.append(bytesToHex(bytes[3]));
		sb.append("]");

		if (port != 0) {
			sb.append(":");
			sb.append(port);
		}

		return sb.toString();
	}

	/**
	 * Always returns two uppercase hex digits. The 0xFF mask undoes sign extension, so byte -56
	 * becomes 200; the high nibble 12 gives 'C' and the low nibble 8 gives '8'.
	 */
	private static String bytesToHex(byte in) {
		final char[] hexArray = "0123456789ABCDEF".toCharArray();
		char[] hexChars = new char[2];
		int v = in & 0xFF;
		hexChars[0] = hexArray[v >>> 4];
		hexChars[1] = hexArray[v & 0x0F];
		return new String(hexChars);
	}

	public final StringBuilder getName() {
		return name;
	}

	public final String getSupernovaName() {
		// Appends 'Level L-M' straight after the stored name with no separator; for example, level
		// 3 of 10 adds 'Level 3-10'.
		return supernovaName + "Level " + supernovaLevel + "-" + supernovaMaxLevel;
	}

	public final String getFood() {
		return food;
	}

	public final String getMap() {
		return map;
	}

	public final int getOnline() {
		return online;
	}

	public final int getSupernovaLevel() {
		return supernovaLevel;
	}

	public final int getSupernovaMaxLevel() {
		return supernovaMaxLevel;
	}

	/**
	 * The only path that rewrites the display texts. setSupernovaLevel and setSupernovaMaxLevel
	 * change no text, so a new level shows in the name only after the next setOnline.
	 */
	public final void setOnline(int online) {
		this.online = online;
		updateName();
	}

	public final void setSupernovaLevel(int level) {
		supernovaLevel = level;
	}

	public final void setSupernovaMaxLevel(int level) {
		supernovaMaxLevel = level;
	}

	public final int getConnectlimit() {
		return connectlimit;
	}

	public final StringBuilder getOnlineString() {
		return onlineString;
	}

	public final String getLocation() {
		return location;
	}

	public final String getDescription() {
		return description;
	}

	public final String getStats() {
		return stats;
	}

	public final String getStatus() {
		return status;
	}

	public final String getSname() {
		return sname;
	}

	public final String getModeNumber() {
		return modeNumber;
	}

	public final GameMode getGameMode() {
		return gameMode;
	}

	/**
	 * Matches location exactly and case-sensitively. Any unlisted value gets LANG_EU, the same
	 * icon as 'Europe'. A null location throws.
	 */
	public final TextureRegion getLangIcon() {
		if (location.equals("Europe")) {
			return Textures.LANG_EU.get();
		}
		if (location.equals("Germany")) {
			return Textures.LANG_DE.get();
		}
		if (location.equals("Russia")) {
			return Textures.LANG_RU.get();
		}
		if (location.equals("France")) {
			return Textures.LANG_FR.get();
		}
		if (location.equals("Canada")) {
			return Textures.LANG_CA.get();
		}
		if (location.equals("Ukraine")) {
			return Textures.LANG_UA.get();
		}
		if (location.equals("Belorussia")) {
			return Textures.LANG_BY.get();
		}
		if (location.equals("USA")) {
			return Textures.LANG_US.get();
		}
		if (location.equals("ASIA")) {
			return Textures.LANG_JP.get();
		}
		if (location.equals("Armenia")) {
			return Textures.LANG_AM.get();
		}
		if (location.equals("Georgia")) {
			return Textures.LANG_GE.get();
		}
		if (location.equals("UK")) {
			return Textures.LANG_UK.get();
		}
		if(location.equals("Turkey")) {
			return Textures.LANG_TR.get();
		}
		if(location.equals("Netherlands")) {
			return Textures.LANG_NL.get();
		}
		return Textures.LANG_EU.get();
	}

	public final String getRealtimeInfoLong() {
		StringBuilder builder = new StringBuilder();
		builder.append(this.getGameMode().getId());
		builder.append(" #");
		builder.append(this.getModeNumber());
		builder.append(" ");
		builder.append(this.getSname());
		builder.append("Map");
		builder.append(this.getMap());
		builder.append(" Food");
		builder.append(this.getFood());
		builder.append(" - ");
		// Player count, uptime and masses come from the current connection's server params, not
		// from this object's online field, so they describe whatever server Game.connection() is
		// on. The map and food values follow their labels with no space between.
		builder.append(Game.connection().getServerParams().getPlayersOnline());
		builder.append("/");
		builder.append(this.getConnectlimit());
		builder.append(" online ");
		builder.append("(uptime: ");
		builder.append(Game.connection().getServerParams().getUptime());
		builder.append(" min)");
		builder.append(" / total mass: ");
		builder.append(Game.connection().getServerParams().getTotalMass());

		// Food mass appears only when it is positive, so the text has one segment fewer when it is
		// zero.
		if (Game.connection().getServerParams().getTotalFoodMass() > 0) {
			builder.append(" / food mass: ");
			builder.append(Game.connection().getServerParams().getTotalFoodMass());
		}

		builder.append(" / bombs: ");
		builder.append(Game.connection().getServerParams().getTotalCells());
		return builder.toString();
	}

	/**
	 * Same as the long form without the map and food parts. sname is followed directly by the
	 * player count.
	 */
	public final String getRealtimeInfoShort() {
		StringBuilder builder = new StringBuilder();
		builder.append(this.getGameMode().getId());
		builder.append(" #");
		builder.append(this.getModeNumber());
		builder.append(" ");
		builder.append(this.getSname());
		builder.append(Game.connection().getServerParams().getPlayersOnline());
		builder.append("/");
		builder.append(this.getConnectlimit());
		builder.append(" online ");
		builder.append("(uptime: ");
		builder.append(Game.connection().getServerParams().getUptime());
		builder.append(" min)");
		builder.append(" / total mass: ");
		builder.append(Game.connection().getServerParams().getTotalMass());

		if (Game.connection().getServerParams().getTotalFoodMass() > 0) {
			builder.append(" / food mass: ");
			builder.append(Game.connection().getServerParams().getTotalFoodMass());
		}

		builder.append(" / bombs: ");
		builder.append(Game.connection().getServerParams().getTotalCells());
		return builder.toString();
	}

	/**
	 * Contains only the live player count against this server's limit, plus uptime.
	 */
	public final String getRealtimeInfoVeryShort() {
		StringBuilder builder = new StringBuilder();
		builder.append(Game.connection().getServerParams().getPlayersOnline());
		builder.append("/");
		builder.append(this.getConnectlimit());
		builder.append(" online ");
		builder.append("(uptime: ");
		builder.append(Game.connection().getServerParams().getUptime());
		builder.append(" min)");
		return builder.toString();
	}

	/**
	 * Hashes only the id to match equals; a null id gives 31.
	 */
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = (prime * result) + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GameServer other = (GameServer) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	@Override
	public final String toString() {
		// Leaves out port, topName, bots, the supernova values and the stats file fields.
		return "GameServer [id=" + id + ", adress=" + adress + ", name=" + name + ", food=" + food + ", map=" + map
				+ ", online=" + online + ", connectlimit=" + connectlimit + ", location=" + location + ", description="
				+ description + ", stats=" + stats + ", sname=" + sname + ", modeNumber=" + modeNumber + ", mode="
				+ gameMode + ", status =" + status + "]";
	}
}
