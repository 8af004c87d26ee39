package pw.mirivia.data.useritems;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.ObjectSet;

import java.util.Arrays;

import pw.mirivia.engine.Game;

/**
 * A group of stickers with title, icon, price, visibility, search tags and categories. Stickers
 * stay null until setStickers is called.
 */
public final class StickerSet extends UserItem {

	/**
	 * Title of set.
	 */
	protected String title;

	/**
	 * ID of sticker which represents set's icon.
	 */
	protected int iconId;

	/**
	 * Array of Sticker instances.
	 */
	protected Sticker[] stickers;

	/**
	 * Price of set.
	 */
	protected int price;

	/**
	 * Tells whether this set should be hidden when searching.
	 */
	protected boolean privateSet;

	/**
	 * Tells which search requests should show this set.
	 */
	protected ObjectSet tags;

	/**
	 * Tells which categories show this set.
	 */
	protected ObjectSet categories;

	/**
	 * Tells which of player's categories is set to
	 */
	protected int category;

	protected StickerSet(int id) {
		super(id);
	}

	/**
	 * Creates a {@code StickerSet} instance with specified parameters.
	 * 
	 * @param title
	 *            - Title of set
	 * @param id
	 *            - ID of corresponding set
	 * @param iconId
	 *            - ID of sticker which represents set's icon
	 */
	public StickerSet(String title, int id, int iconId) {
		super(id);
		this.title = title;
		this.iconId = iconId;
		// Category 0 is the starting value for every set built here.
		this.category = 0;
	}

	/**
	 * Creates a {@code StickerSet} instance with specified parameters and null
	 * stickers[].
	 * 
	 * @param id
	 *            - ID of corresponding set
	 * @param title
	 *            - Title of set
	 * @param price
	 *            - price of this set
	 * @param privateSet
	 *            - whether this set is hidden
	 * @param tags
	 *            - search tags of this set
	 * @param categories
	 *            - categories that show this set
	 */
	public StickerSet(int id, String title, int price, boolean privateSet, ObjectSet tags, ObjectSet categories) {
		super(id);
		this.title = title;
		this.price = price;
		this.privateSet = privateSet;
		this.tags = tags;
		this.categories = categories;
		this.category = 0;

	}

	/**
	 * @return sticker ID which represents set's icon
	 */
	public final int getIconId() {
		return iconId;
	}

	/**
	 * @param i
	 *            - icon ID
	 */
	protected final void setIconId(int i) {
		this.iconId = i;
	}

	/**
	 * @return title
	 */
	public final String getTitle() {
		// Never returns null; a missing title shows as a fixed placeholder.
		String ostring = title;
		if (title == null) {
			ostring = "No name found";
		}
		return ostring;
	}

	/**
	 * @param t
	 *            - title
	 */
	protected final void setTitle(String t) {
		this.title = t;
	}

	/**
	 * @return texture of current set's icon
	 */
	public final TextureRegion getIconTexture() {
		// Uses iconId as it stands; it is 0 until set, unless setStickers has filled it in.
		return Game.skins().getSticker(this.iconId, true);
	}

	public final Sticker[] getStickers() {
		return stickers;
	}

	public final void setStickers(Sticker[] s) {
		this.stickers = s;
		// An icon ID of 0 means none was given, so the first sticker becomes the icon. This needs
		// a non-empty, non-null array, or indexing fails.
		if (iconId == 0) {
			iconId = this.stickers[0].getId();
		}
	}

	/**
	 * @return price
	 */
	public final int getPrice() {
		return price;
	}

	/**
	 * @param p
	 *            - price
	 */
	protected final void setPrice(int p) {
		this.price = p;
	}

	/**
	 * @return whether set is hidden
	 */
	public final boolean isPrivateSet() {
		return privateSet;
	}

	/**
	 * @param n
	 *            - whether set is hidden
	 */
	protected final void setPrivateSet(boolean n) {
		this.privateSet = n;
	}

	/**
	 * @return set of search tags
	 */
	public final ObjectSet getTags() {
		return tags;
	}

	/**
	 * @param t
	 *            - set of search tags
	 */
	protected final void setTags(ObjectSet t) {
		this.tags = t;
	}

	/**
	 * @return set of search categories
	 */
	public final ObjectSet getCategories() {
		return categories;
	}

	/**
	 * @param ca
	 *            - set of search categories
	 */
	protected final void setCategories(ObjectSet ca) {
		this.categories = ca;
	}

	/**
	 * Sets category for sticker sets
	 * 
	 * @param category
	 *            - which category set is added to
	 */
	public final void setCategory(int category) {
		this.category = category;
	}

	/**
	 * Returns category for sticker sets
	 * 
	 * @return ID of category set is added to
	 */
	public final int getCategory() {
		return category;
	}

	@Override
	public final String toString() {
		// Arrays.toString prints "null" when no stickers have been set.
		return "StickerSet [title=" + title + ", iconId=" + iconId + ", stickers=" + Arrays.toString(stickers) + ", price=" + price + ", privateSet=" + privateSet + ", tags=" + tags
				+ ", categories=" + categories + ", category = " + category + "]";

	}
}
