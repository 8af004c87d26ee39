package pw.mirivia.data.useritems;

/**
 * Holds a player's level progress twice over: a plain set of values and a parallel "_season" set.
 * Every field is a stored value; nothing here derives one from another, so callers must set each
 * pair themselves.
 */
public final class LevelData {
	/**
	 * The "_season" fields have setters only (except level_season), so most seasonal values can be
	 * written here but not read back through this class.
	 */
	private float score;
	private float score_season;
	/**
	 * Starts at 0 until a setter runs; the float and percentage fields likewise default to 0.
	 */
	private int level = 0;
	private int level_season = 0;
	private float lefttoreach;
	private float lefttoreach_season;
	
	/**
	 * Percentage fields are ints, separate from their float counterparts, and are not kept in step
	 * with them by this class.
	 */
	private int leftperc;
	private int leftperc_season;
	private float finishedpart;
	private float finishedpart_season;
	private int finishedperc;
	private int finishedperc_season;
	private float levelsize;
	private float levelsize_season;
	private float currentfinished;
	private float currentfinished_season;
	private int currentfinishedperc;
	private int currentfinishedperc_season;
	/**
	 * Parameters of the next level, from the "next level" reply.
	 */
	private int dictionary;
	private int length;
	private String seed;


	/**
	 * @return score
	 */
	public final float getScore() {
		return score;
	}
	

	/**
	 * @param score
	 */
	public final void setScore(float score) {
		this.score = score;
	}
	
	/**
	 * @param score_season
	 */
	public final void setScore_season(float score_season) {
		this.score_season = score_season;
	}



	/**
	 * @return Level
	 */
	public final int getLevel() {
		return level;
	}
	


	/**
	 * @return season level
	 */
	public final int getLevel_season() {
		return level_season;
	}
	
	
	/**
	 * @param level
	 */
	public final void setLevel(int level) {
		this.level = level;
	}
	
	
	/**
	 * @param level_s
	 */
	public final void setLevel_season(int level_s) {
		this.level_season = level_s;
	}
	
	

	/**
	 * @return lefttoreach in float format
	 */
	public final float getLefttoreach() {
		return lefttoreach;
	}
	
	/**
	 * @param lefttoreach
	 */
	public final void setLefttoreach(final float lefttoreach) {
		this.lefttoreach = lefttoreach;
	}
	
	/**
	 * @param lefttoreach_season
	 */
	public final void setLefttoreach_season(final float lefttoreach_season) {
		this.lefttoreach_season = lefttoreach_season;
	}
	
	
	
	/**
	 * @return leftperc in int percentage form
	 */
	public final int getLeftperc() {
		return leftperc;
	}
	
	
	/**
	 * @param leftperc
	 */
	public final void setLeftperc(final int leftperc) {
		this.leftperc = leftperc;
	}
	
	
	/**
	 * @param leftperc_season
	 */
	public final void setLeftperc_season(final int leftperc_season) {
		this.leftperc_season = leftperc_season;
	}
	

	/**
	 * @return finishedpart part of level completed in float form
	 */
	public final float getFinishedpart() {
		return finishedpart;
	}
	

	/**
	 * @param finishedpart
	 */
	public final void setFinishedpart(final float finishedpart) {
		this.finishedpart = finishedpart;
	}
	
	/**
	 * @param finishedpart_season
	 */
	public final void setFinishedpart_season(final float finishedpart_season) {
		this.finishedpart_season = finishedpart_season;
	}
	

	/**
	 * @return finishedperc part of level completed in int perc form
	 */
	public final int getFinishedperc() {
		return finishedperc;
	}
	
	
	/**
	 * @param finishedperc
	 */
	public final void setFinishedperc(final int finishedperc) {
		this.finishedperc = finishedperc;
	}
	
	/**
	 * @param finishedperc_season
	 */
	public final void setFinishedperc_season(final int finishedperc_season) {
		this.finishedperc_season = finishedperc_season;
	}
	

	/**
	 * @return levelsize in float format
	 */
	public final float getLevelsize() {
		return levelsize;
	}
	
	
	/**
	 * @param levelsize
	 */
	public final void setLevelsize(final float levelsize) {
		this.levelsize = levelsize;
	}
	
	/**
	 * @param levelsize_season
	 */
	public final void setLevelsize_season(final float levelsize_season) {
		this.levelsize_season = levelsize_season;
	}
	

	/**
	 * @return currentfinished current finished level in float format
	 */
	public final float getCurrentfinished() {
		return currentfinished;
	}
	
	
	/**
	 * @param currentfinished
	 */
	public final void setCurrentfinished(final float currentfinished) {
		this.currentfinished = currentfinished;
	}
	
	/**
	 * @param currentfinished_season
	 */
	public final void setCurrentfinished_season(final float currentfinished_season) {
		this.currentfinished_season = currentfinished_season;
	}
	

	/**
	 * @return currentfinishedperc current finished level in int percentage
	 */
	public final int getCurrentfinishedperc() {
		return currentfinishedperc;
	}
	
	
	/**
	 * @param currentfinishedperc
	 */
	public final void setCurrentfinishedperc(final int currentfinishedperc) {
		this.currentfinishedperc = currentfinishedperc;
	}
	
	/**
	 * @param currentfinishedperc_season
	 */
	public final void setCurrentfinishedperc_season(final int currentfinishedperc_season) {
		this.currentfinishedperc_season = currentfinishedperc_season;
	}

	/**
	 * @param dictionary
	 */
	public final void setDictionary(int dictionary) {
		this.dictionary = dictionary;
	}

	/**
	 * @param length
	 */
	public final void setLength(int length) {
		this.length = length;
	}

	/**
	 * @param seed
	 */
	public final void setSeed(String seed) {
		this.seed = seed;
	}

	@Override
	public final String toString() {
		// Lists only the plain values; none of the "_season" fields appear in this text.
		return "LevelData [score=" + score + ", level=" + level + ", lefttoreach="
				+ lefttoreach + ", leftperc=" + leftperc + ", finishedpart="
				+ finishedpart + ", finishedperc=" + finishedperc + ", levelsize="
				+ levelsize + ", currentfinished=" + currentfinished
				+ ", currentfinishedperc=" + currentfinishedperc + "]";
	}
	
}
