package pw.mirivia.arsupport;

/**
 * Arabic reshaper for fonts without shaping: every letter of a word is replaced by its contextual
 * presentation form (isolated, final, initial or medial, plus the lam-alef ligatures) and the word
 * is returned in visual order (right to left), ready to be drawn left to right. Runs of non-Arabic
 * characters inside the word keep their own order.
 */
public final class ArFont {

	/**
	 * One shared instance; getText keeps no state between calls.
	 */
	private static final ArFont INSTANCE = new ArFont();
	private static final char LAM = '\u0644';

	private ArFont() {
	}

	public static ArFont getInstance() {
		return INSTANCE;
	}

	/**
	 * @param text a word in logical (typed) order
	 * @return the shaped word in visual order
	 */
	public String getText(String text) {
		final int n = text.length();
		final ArGlyph[] glyphs = new ArGlyph[n];
		for (int i = 0; i < n; i++) {
			char ch = text.charAt(i);
			// Each glyph starts with its own character, so anything not reshaped below is output
			// unchanged.
			glyphs[i] = new ArGlyph(ch, ArUtils.isRTL(ch));
			glyphs[i].setChar(ch);
		}
		for (int i = 0; i < n; i++) {
			ArGlyph g = glyphs[i];
			// Only letters that join are reshaped. Marks, digits and non-joining letters keep
			// their character.
			if (g.getType() != ArUtils.RIGHT && g.getType() != ArUtils.DUAL) continue;
			if (g.getChar() == 0) continue; // alef already merged into a lam-alef
			int p = neighbour(glyphs, i, -1);
			int q = neighbour(glyphs, i, +1);
			// Only a dual-joining letter before connects to this one. A right-joining letter
			// (alef, dal ...) never joins forward.
			boolean joinBefore = p >= 0 && glyphs[p].getType() == ArUtils.DUAL;
			if (g.getOriginalChar() == LAM && q >= 0) {
				char ligature = ArUtils.getLamAlef(glyphs[q].getOriginalChar());
				if (ligature != 0) {
					// The final form of a lam-alef is the next code point after the isolated one.
					g.setChar(joinBefore ? (char) (ligature + 1) : ligature);
					// The zero makes both the loop above and the output skip this alef.
					glyphs[q].setChar((char) 0);
					continue;
				}
			}
			// Joins forward only when this letter joins both sides and the next letter accepts a
			// join.
			boolean joinAfter = g.getType() == ArUtils.DUAL && q >= 0
					&& (glyphs[q].getType() == ArUtils.RIGHT || glyphs[q].getType() == ArUtils.DUAL);
			int form;
			if (joinBefore && joinAfter) form = ArUtils.MEDIAL;
			else if (joinBefore) form = ArUtils.FINAL;
			else if (joinAfter) form = ArUtils.INITIAL;
			else form = ArUtils.ISOLATED;
			g.setChar(ArUtils.getForm(g.getOriginalChar(), form));
		}
		// visual order: right to left, but a run of left-to-right characters keeps its order
		StringBuilder out = new StringBuilder(n);
		// Walks from the end, so [A1, x, y, A2] comes out as A2 x y A1.
		int i = n - 1;
		while (i >= 0) {
			if (glyphs[i].isRTL()) {
				if (glyphs[i].getChar() != 0) out.append(glyphs[i].getChar());
				i--;
			} else {
				int end = i;
				while (i >= 0 && !glyphs[i].isRTL()) i--;
				// The run is copied forwards, so "12" stays "12".
				for (int k = i + 1; k <= end; k++) out.append(glyphs[k].getChar());
			}
		}
		return out.toString();
	}

	/**
	 * Index of the nearest letter before (dir -1) or after (dir +1) position i, skipping combining
	 * marks; -1 when there is none.
	 */
	private static int neighbour(ArGlyph[] glyphs, int i, int dir) {
		// Only TRANSPARENT glyphs are skipped. Any other glyph, even a non-joining one, stops the
		// search.
		for (int k = i + dir; k >= 0 && k < glyphs.length; k += dir) {
			if (glyphs[k].getType() != ArUtils.TRANSPARENT) return k;
		}
		return -1;
	}
}
