package pw.mirivia.data.useritems;

/**
 * Describes one challenge level: its level and phase, title, English and Russian info, a quest
 * parameter with its target value, and a server.
 */
public final class TowerLevel {
	private int phase;
	private int level;
	private String title;
	private String info;
	private String info_ru;
	private String parameter;
	private int value;
	private String server;

	/**
	 * Note the argument order: level comes before phase, the reverse of the field order.
	 */
	public TowerLevel(int level, int phase, String title, String info, String info_ru, String parameter, int value, String server) {
		this.level = level;
		this.phase = phase;
		this.title = title;
		this.info = info;
		this.info_ru = info_ru;
		this.parameter = parameter;
		this.value = value;
		this.server = server;
	}

	/**
	 * @return the phase
	 */
	public final int getPhase() {
		return phase;
	}

	/**
	 * @return the level
	 */
	public final int getLevel() {
		return level;
	}

	/**
	 * @return the title
	 */
	public final String getTitle() {
		return title;
	}

	/**
	 * @return the info
	 */
	public final String getInfo() {
		return info;
	}
	
	/**
	 * @return the info_ru
	 */
	public final String getInfo_ru() {
		return info_ru;
	}

	/**
	 * @return the quest parameter
	 */
	public final String getParameter() {
		return parameter;
	}
	
	/**
	 * @return the server
	 */
	public final String getServer() {
		return server;
	}

	/**
	 * @return the parameter value
	 */
	public final int getValue() {
		return value;
	}

	/**
	 * @param phase
	 *            the phase to set
	 */
	public final void setPhase(int phase) {
		this.phase = phase;
	}

	/**
	 * @param level_id
	 *            the level_id to set
	 */
	public final void setLevel(int level_id) {
		this.level = level_id;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @param info
	 *            the info to set
	 */
	public final void setInfo(String info) {
		this.info = info;
	}
	
	/**
	 * @param info_ru
	 *            the info_ru to set
	 */
	public final void setInfo_ru(String info_ru) {
		this.info_ru = info_ru;
	}

	/**
	 * @param parameter
	 *            the quest parameter to set
	 */
	public final void setParameter(String parameter) {
		this.parameter = parameter;
	}

	/**
	 * @param server
	 *            the server to set
	 */
	public final void setServer(String server) {
		this.server = server;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public final void setValue(int value) {
		this.value = value;
	}

	@Override
	public final String toString() {
		// Shows only phase, level and title; the info texts, parameter, value and server are left
		// out.
		return "TowerLevel [phase=" + phase + ", level=" + level + ", title=" + title + "]";
	}

	

}
