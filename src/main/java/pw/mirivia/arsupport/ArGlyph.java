/*
 * Pairs a source character with its classified type and RTL flag, and keeps a separately set
 * replacement character.
 */
package pw.mirivia.arsupport;

public class ArGlyph {

	protected final char originalChar;
	/**
	 * Holds the null char until setChar is called.
	 */
	protected char modifiedChar;

	protected final int type;
	private boolean rtl;

	public ArGlyph(char ch, boolean rtl) {
		this.originalChar = ch;
		this.rtl = rtl;
		this.type = ArUtils.getCharType(ch);
	}

	public char getOriginalChar() {
		return this.originalChar;
	}

	public char getChar() {
		return this.modifiedChar;
	}

	public boolean isRTL() {
		return rtl;
	}

	public void setChar(char cha) {
		this.modifiedChar = cha;
	}

	public int getType() {
		return this.type;
	}

}
