/*
 * Nickname colour styles, each constant carrying the name returned by getArrayName, set once in
 * the constructor and never changed afterwards.
 */
package pw.mirivia.data.useritems;

public enum ColoredNick {

	COLORCYCLE("colorcyclearray"),
	RAINBOW("rainbowarray"),
	BLACK("blackarray"),
	PINK("pinkarray"),
	LIGHTBROWN("lightbrownarray"),
	LIGHTBLUE("lightbluearray"),
	DARKRED("darkredarray"),
	WHITE("whitearray"),
	MINT("mintarray"),
	VIOLET("violetarray"),
	GOLD("goldarray"),
	GREEN("greenarray"),
	SILVER("silverarray"),
	TIKTOK("tiktokarray"),
	YOUTUBE("youtubearray"),
	TWITCH("twitcharray"),
	INSTAGRAM("instagramarray");
	
	
	private String arrayName;
	
	private ColoredNick(String arrayName) {
		this.arrayName = arrayName;
	}

	public final String getArrayName() {
		return arrayName;
	}
}
