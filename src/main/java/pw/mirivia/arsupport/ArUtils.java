package pw.mirivia.arsupport;

/**
 * Arabic joining types and contextual presentation forms (Unicode Arabic Presentation Forms-A/B).
 */
public final class ArUtils {

	/** Not an Arabic letter, or a letter that never joins (hamza). */
	public static final int NONE = 0;
	/** Combining marks (harakat): skipped when looking for the neighbours of a letter. */
	public static final int TRANSPARENT = 1;
	/** Joins only to the letter before it (alef, dal, reh, waw ...). */
	public static final int RIGHT = 2;
	/** Joins on both sides (beh, seen, lam ...); tatweel joins both sides too. */
	public static final int DUAL = 4;

	/**
	 * Rows of { letter, isolated, final, initial, medial }; 0 where the letter has no such form.
	 */
	private static final char[][] FORMS = {
		{ '\u0621', '\uFE80', 0, 0, 0 },
		{ '\u0622', '\uFE81', '\uFE82', 0, 0 },
		{ '\u0623', '\uFE83', '\uFE84', 0, 0 },
		{ '\u0624', '\uFE85', '\uFE86', 0, 0 },
		{ '\u0625', '\uFE87', '\uFE88', 0, 0 },
		{ '\u0626', '\uFE89', '\uFE8A', '\uFE8B', '\uFE8C' },
		{ '\u0627', '\uFE8D', '\uFE8E', 0, 0 },
		{ '\u0628', '\uFE8F', '\uFE90', '\uFE91', '\uFE92' },
		{ '\u0629', '\uFE93', '\uFE94', 0, 0 },
		{ '\u062A', '\uFE95', '\uFE96', '\uFE97', '\uFE98' },
		{ '\u062B', '\uFE99', '\uFE9A', '\uFE9B', '\uFE9C' },
		{ '\u062C', '\uFE9D', '\uFE9E', '\uFE9F', '\uFEA0' },
		{ '\u062D', '\uFEA1', '\uFEA2', '\uFEA3', '\uFEA4' },
		{ '\u062E', '\uFEA5', '\uFEA6', '\uFEA7', '\uFEA8' },
		{ '\u062F', '\uFEA9', '\uFEAA', 0, 0 },
		{ '\u0630', '\uFEAB', '\uFEAC', 0, 0 },
		{ '\u0631', '\uFEAD', '\uFEAE', 0, 0 },
		{ '\u0632', '\uFEAF', '\uFEB0', 0, 0 },
		{ '\u0633', '\uFEB1', '\uFEB2', '\uFEB3', '\uFEB4' },
		{ '\u0634', '\uFEB5', '\uFEB6', '\uFEB7', '\uFEB8' },
		{ '\u0635', '\uFEB9', '\uFEBA', '\uFEBB', '\uFEBC' },
		{ '\u0636', '\uFEBD', '\uFEBE', '\uFEBF', '\uFEC0' },
		{ '\u0637', '\uFEC1', '\uFEC2', '\uFEC3', '\uFEC4' },
		{ '\u0638', '\uFEC5', '\uFEC6', '\uFEC7', '\uFEC8' },
		{ '\u0639', '\uFEC9', '\uFECA', '\uFECB', '\uFECC' },
		{ '\u063A', '\uFECD', '\uFECE', '\uFECF', '\uFED0' },
		{ '\u0641', '\uFED1', '\uFED2', '\uFED3', '\uFED4' },
		{ '\u0642', '\uFED5', '\uFED6', '\uFED7', '\uFED8' },
		{ '\u0643', '\uFED9', '\uFEDA', '\uFEDB', '\uFEDC' },
		{ '\u0644', '\uFEDD', '\uFEDE', '\uFEDF', '\uFEE0' },
		{ '\u0645', '\uFEE1', '\uFEE2', '\uFEE3', '\uFEE4' },
		{ '\u0646', '\uFEE5', '\uFEE6', '\uFEE7', '\uFEE8' },
		{ '\u0647', '\uFEE9', '\uFEEA', '\uFEEB', '\uFEEC' },
		{ '\u0648', '\uFEED', '\uFEEE', 0, 0 },
		{ '\u0649', '\uFEEF', '\uFEF0', 0, 0 },
		{ '\u064A', '\uFEF1', '\uFEF2', '\uFEF3', '\uFEF4' },
		{ '\u067E', '\uFB56', '\uFB57', '\uFB58', '\uFB59' },
		{ '\u0686', '\uFB7A', '\uFB7B', '\uFB7C', '\uFB7D' },
		{ '\u0698', '\uFB8A', '\uFB8B', 0, 0 },
		{ '\u06A9', '\uFB8E', '\uFB8F', '\uFB90', '\uFB91' },
		{ '\u06AF', '\uFB92', '\uFB93', '\uFB94', '\uFB95' },
		{ '\u06CC', '\uFBFC', '\uFBFD', '\uFBFE', '\uFBFF' },
	};

	/**
	 * These are the column indexes of the FORMS rows used by getForm. They must match the order
	 * isolated, final, initial, medial.
	 */
	public static final int ISOLATED = 1;
	public static final int FINAL = 2;
	public static final int INITIAL = 3;
	public static final int MEDIAL = 4;

	private ArUtils() {
	}

	/**
	 * Linear search through the table. Null for a character that is not in it.
	 */
	private static char[] row(char ch) {
		for (char[] r : FORMS) {
			if (r[0] == ch) return r;
		}
		return null;
	}

	public static int getCharType(char ch) {
		// Tatweel has no row but has to join on both sides.
		if (ch == '\u0640') return DUAL; // tatweel
		if ((ch >= '\u064B' && ch <= '\u065F') || ch == '\u0670') return TRANSPARENT;
		char[] r = row(ch);
		// A joining type comes from the table's zeros: no final form gives NONE (the hamza row),
		// no initial form gives RIGHT.
		if (r == null || r[2] == 0) return NONE;
		return r[3] == 0 ? RIGHT : DUAL;
	}

	/**
	 * The presentation form of a letter (ISOLATED, FINAL, INITIAL or MEDIAL); the letter itself when
	 * it has no such form.
	 */
	public static char getForm(char ch, int form) {
		char[] r = row(ch);
		// form must be 1 to 4. A larger value throws ArrayIndexOutOfBoundsException for a letter
		// in the table. For a letter outside the table, the letter itself is returned.
		if (r == null || r[form] == 0) return ch;
		return r[form];
	}

	/**
	 * Lam followed by one of the alefs makes a mandatory ligature; 0 when the alef has none.
	 * The returned value is the isolated form, the final form is the next code point.
	 */
	public static char getLamAlef(char alef) {
		switch (alef) {
		case '\u0622': return '\uFEF5';
		case '\u0623': return '\uFEF7';
		case '\u0625': return '\uFEF9';
		case '\u0627': return '\uFEFB';
		default: return 0;
		}
	}

	public static boolean isRTL(char ch) {
		if ((ch >= '\u0660' && ch <= '\u0669') || (ch >= '\u06F0' && ch <= '\u06F9')) return false; // digits run left-to-right
		// Presentation-form ranges count too, so text that is already shaped is still ordered
		// right to left.
		return (ch >= '\u0590' && ch <= '\u08FF') || (ch >= '\uFB1D' && ch <= '\uFDFF') || (ch >= '\uFE70' && ch <= '\uFEFF');
	}
}
