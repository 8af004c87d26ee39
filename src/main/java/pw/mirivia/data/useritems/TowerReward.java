package pw.mirivia.data.useritems;

/**
 * Reward for one challenge level, with English and Russian text for both the reward and its info.
 */
public final class TowerReward {
	private int level;
	private String reward;
	private String reward_ru;
	private String info;
	private String info_ru;
	

	/**
	 * @param  level_id
	 *            the level id to set
	 * @param reward
	 * 			  the reward for the level accepted
	 * @param reward_ru
	 * 			  the reward text in russian
	 * @param info
	 * 			  the info
	 * @param info_ru
	 * 			  the info text in russian
	 */
	public TowerReward(int level_id, String reward, String reward_ru, String info, String info_ru) {
		this.level = level_id;
		this.reward = reward;
		this.reward_ru = reward_ru;
		this.info = info;
		this.info_ru = info_ru;
	}

	/**
	 * @return the level
	 */
	public final int getLevel() {
		return level;
	}

	/**
	 * @return the reward
	 */
	public final String getReward() {
		return reward;
	}
	
	/**
	 * @return the reward_ru
	 */
	public final String getReward_ru() {
		return reward_ru;
	}
	
	/**
	 * @return the info_ru
	 */
	public final String getInfo_ru() {
		return info_ru;
	}

	/**
	 * @return the info
	 */
	public final String getInfo() {
		return info;
	}
	
	

	/**
	 * @param level_id
	 *            the level_id to set
	 */
	public final void setLevel(int level_id) {
		this.level = level_id;
	}

	/**
	 * @param reward
	 *            the reward to set
	 */
	public final void setReward(String reward) {
		this.reward = reward;
	}
	
	/**
	 * @param reward_ru
	 *            the reward_ru to set
	 */
	public final void setReward_ru(String reward_ru) {
		this.reward_ru= reward_ru;
	}
	
	/**
	 * @param info_ru
	 *            the info_ru to set
	 */
	public final void setInfo_ru(String info_ru) {
		this.info_ru = info_ru;
	}


	/**
	 * @param info
	 *            the info to set
	 */
	public final void setInfo(String info) {
		this.info = info;
	}


	@Override
	public final String toString() {
		// Only the English texts are shown; the Russian fields are left out.
		return "TowerReward [level=" + level + ", reward=" + reward + ", info=" + info + "]";
	}

}
