/*
 * Builds two colour tables for each instance: 127 fixed colours given as packed integers and a
 * 13-step grey ramp. Entries are handed out by index. getInstance returns a shared instance
 * through LazyHolder, though the public constructor also allows separate ones. Both getters return
 * the stored Color objects themselves.
 */
package pw.mirivia.data;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;

public final class PlayerColors {

	/**
	 * These are raw libGDX Arrays, backed by Color[] through the Color.class argument. get returns
	 * Object, hence the casts in the getters.
	 */
	private Array playerColors;
	private Array grayscaleColors;

	public PlayerColors() {
		// An ordered array with initial capacity 128, enough for the 127 entries below without
		// growing.
		playerColors = new Array(true, 128, Color.class);
		// libGDX Color(int) reads each value as RGBA8888, with red in the top byte and alpha in
		// the lowest. A negative literal therefore only means the top bit of the red byte is set.
		playerColors.add(new Color(-1));
		playerColors.add(new Color(3368703));
		playerColors.add(new Color(862362111));
		playerColors.add(new Color(862375167));
		playerColors.add(new Color(3381759));
		playerColors.add(new Color(39423));
		playerColors.add(new Color(52479));
		playerColors.add(new Color(26367));
		playerColors.add(new Color(6711039));
		playerColors.add(new Color(6724095));
		playerColors.add(new Color(10079487));
		playerColors.add(new Color(6737151));
		playerColors.add(new Color(3394815));
		playerColors.add(new Color(65535));
		playerColors.add(new Color(859045887));
		playerColors.add(new Color(859019775));
		playerColors.add(new Color(1721342463));
		playerColors.add(new Color(10066431));
		playerColors.add(new Color(869059839));
		playerColors.add(new Color(13434879));
		playerColors.add(new Color(10092543));
		playerColors.add(new Color(6750207));
		playerColors.add(new Color(862388223));
		playerColors.add(new Color(859032831));
		playerColors.add(new Color(1718000127));
		playerColors.add(new Color(865691391));
		playerColors.add(new Color(13408767));
		playerColors.add(new Color(16764159));
		playerColors.add(new Color(16777215));
		playerColors.add(new Color(869072895));
		playerColors.add(new Color(865730559));
		playerColors.add(new Color(1721368575));
		playerColors.add(new Color(1718026239));
		playerColors.add(new Color(1711341567));
		playerColors.add(new Color(1711328511));
		playerColors.add(new Color(865678335));
		playerColors.add(new Color(13395711));
		playerColors.add(new Color(16751103));
		playerColors.add(new Color(1728040191));
		playerColors.add(new Color(1728053247));
		playerColors.add(new Color(1724710911));
		playerColors.add(new Color(-1714618369));
		playerColors.add(new Color(-1717960705));
		playerColors.add(new Color(-1721303041));
		playerColors.add(new Color(-1724645377));
		playerColors.add(new Color(-1727987713));
		playerColors.add(new Color(6684927));
		playerColors.add(new Color(13369599));
		playerColors.add(new Color(16711935));
		playerColors.add(new Color(1728027135));
		playerColors.add(new Color(-1711289089));
		playerColors.add(new Color(-855638017));
		playerColors.add(new Color(-858980353));
		playerColors.add(new Color(-862322689));
		playerColors.add(new Color(-865665025));
		playerColors.add(new Color(-869007361));
		playerColors.add(new Color(-872349697));
		playerColors.add(new Color(-1728000769));
		playerColors.add(new Color(3342591));
		playerColors.add(new Color(10040319));
		playerColors.add(new Color(869020671));
		playerColors.add(new Color(1728014079));
		playerColors.add(new Color(-1711302145));
		playerColors.add(new Color(-855651073));
		playerColors.add(new Color(-3342337));
		playerColors.add(new Color(-6684673));
		playerColors.add(new Color(-10027009));
		playerColors.add(new Color(-16711681));
		playerColors.add(new Color(-872362753));
		playerColors.add(new Color(1711302399));
		playerColors.add(new Color(862322943));
		playerColors.add(new Color(10027263));
		playerColors.add(new Color(1728001023));
		playerColors.add(new Color(-1711315201));
		playerColors.add(new Color(-855664129));
		playerColors.add(new Color(-13057));
		playerColors.add(new Color(-3355393));
		playerColors.add(new Color(-6697729));
		playerColors.add(new Color(-10040065));
		playerColors.add(new Color(-13382401));
		playerColors.add(new Color(-872375809));
		playerColors.add(new Color(-1724671489));
		playerColors.add(new Color(858980607));
		playerColors.add(new Color(1721303295));
		playerColors.add(new Color(-1711328257));
		playerColors.add(new Color(-855677185));
		playerColors.add(new Color(-26113));
		playerColors.add(new Color(-3368449));
		playerColors.add(new Color(-6710785));
		playerColors.add(new Color(-10053121));
		playerColors.add(new Color(-13395457));
		playerColors.add(new Color(-869033473));
		playerColors.add(new Color(-1728013825));
		playerColors.add(new Color(1717974015));
		playerColors.add(new Color(-1714683649));
		playerColors.add(new Color(-855690241));
		playerColors.add(new Color(-39169));
		playerColors.add(new Color(-3381505));
		playerColors.add(new Color(-6723841));
		playerColors.add(new Color(-10066177));
		playerColors.add(new Color(-16750849));
		playerColors.add(new Color(-865691137));
		playerColors.add(new Color(-1724684545));
		playerColors.add(new Color(-1717999873));
		playerColors.add(new Color(-859045633));
		playerColors.add(new Color(-65281));
		playerColors.add(new Color(-3407617));
		playerColors.add(new Color(-6736897));
		playerColors.add(new Color(-10092289));
		playerColors.add(new Color(-11513601));
		playerColors.add(new Color(-872388865));
		playerColors.add(new Color(1711289343));
		playerColors.add(new Color(-1721355265));
		playerColors.add(new Color(-862387969));
		playerColors.add(new Color(-6749953));
		playerColors.add(new Color(-865730305));
		playerColors.add(new Color(-13434625));
		playerColors.add(new Color(-16776961));
		playerColors.add(new Color(-872414977));
		playerColors.add(new Color(-1728039937));
		playerColors.add(new Color(1714618623));
		playerColors.add(new Color(-1721368321));
		playerColors.add(new Color(-869072641));
		playerColors.add(new Color(-1724710657));
		playerColors.add(new Color(-1728052993));
		playerColors.add(new Color(-2147483393));
		// Indices 0 to 126 follow this insertion order, so inserting or reordering entries changes
		// which colour every later index returns.
		playerColors.add(new Color(-1724697601));
		// Capacity 13 matches the number of loop steps below.
		grayscaleColors = new Array(true, 13, Color.class);
		// i takes 0, 21, 42, ..., 252, thirteen values. The next step, 273, exceeds 255 and ends
		// the loop.
		for (int i = 0; i < 256; i += 21) {
			// Puts the same value into red, green and blue with alpha 0xFF; for example, i = 21
			// gives 0x151515FF. The last step, 252, is a light grey just short of white.
			grayscaleColors.add(new Color((i & 0xFF) << 24 | (i & 0xFF) << 16 | (i & 0xFF) << 8 | 0xFF));
		}
	}

	/**
	 * index must lie between 0 and 126, because libGDX Array.get throws for an index at or past
	 * the size. The returned Color is the stored one, so changing it changes that palette entry
	 * for every caller.
	 */
	public final Color getColor(int index) {
		return (Color) playerColors.get(index);
	}

	/**
	 * index runs from 0 to 12, black at 0 up to the 252 grey at 12. Larger indices throw, as in
	 * getColor.
	 */
	public final Color getGrayscaleColor(int index) {
		return (Color) grayscaleColors.get(index);
	}

	/**
	 * The first call initializes LazyHolder, which runs the constructor. The JVM initializes a
	 * class only once, so every call returns that same instance.
	 */
	public static PlayerColors getInstance() {
		return LazyHolder.INSTANCE;
	}

}
