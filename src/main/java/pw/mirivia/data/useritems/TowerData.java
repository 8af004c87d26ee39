/*
 * Holds the player's tower challenge progress as plain mutable fields: phase, level, a last play
 * time and three jump-wall values. The setters store each value as given, with no range checks, so
 * any int or float is kept. toString turns level, phase and last play time into a readable status
 * sentence.
 */
package pw.mirivia.data.useritems;

public final class TowerData {
	private int phase;
	private int level;
	private float lastplaytime;
	private int jumpWallLevelsMaxLevel;
	private int jumpWall;
	private int jumpWallMaxlevel;

	/**
	 * @return phase
	 */
	public final int getPhase() {
		return phase;
	}
	
	public final String getPhaseasString() {
		// Gives the phase as decimal text, so phase 3 becomes "3".
		return String.valueOf(phase);
	}

	/**
	 * @return player level
	 */
	public final int getLevel() {
		return level;
	}

	/**
	 * @return last play time
	 */
	public final float getLastplaytime() {
		return lastplaytime;
	}

	/**
	 * @param phase
	 */
	public final void setPhase(int phase) {
		this.phase = phase;
	}

	/**
	 * @param level
	 */
	public final void setLevel(int level) {
		this.level = level;
	}

	/**
	 * @param lastplaytime
	 */
	public final void setLastplaytime(float lastplaytime) {
		this.lastplaytime = lastplaytime;
	}

	/**
	 * @param jumpWallLevelsMaxLevel
	 */
	public final void setJumpWallLevelsMaxLevel(int jumpWallLevelsMaxLevel) {
		this.jumpWallLevelsMaxLevel = jumpWallLevelsMaxLevel;
	}

	/**
	 * @param jumpWall
	 */
	public final void setJumpWall(int jumpWall) {
		this.jumpWall = jumpWall;
	}

	/**
	 * @param jumpWallMaxlevel
	 */
	public final void setJumpWallMaxlevel(int jumpWallMaxlevel) {
		this.jumpWallMaxlevel = jumpWallMaxlevel;
	}

	@Override
	public final String toString() {
		// The three jump-wall values do not appear in this text.
		return "Your challenge status: Level = " + level + ", phase = " + phase + ", last time played = " + lastplaytime + ".";
	}

}
