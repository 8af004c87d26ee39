package pw.mirivia.data.useritems;

/**
 * A sticker-shop category (or tag). The title holds both languages as "EN / RU"; the size is the
 * number of public sets in it.
 */
public final class Category {

	/**
	 * The id and title are fixed at construction. Only the size changes.
	 */
	private final int id;
	private final String title;
	/**
	 * This is 0 until setSize is called.
	 */
	private int size;

	public Category(int id, String title) {
		this.id = id;
		this.title = title;
	}

	/**
	 * @return ID of the category
	 */
	public final int getId() {
		return id;
	}

	/**
	 * @return title as "EN / RU"
	 */
	public final String getTitle() {
		return title;
	}

	/**
	 * @return number of public sets in the category
	 */
	public final int getSize() {
		return size;
	}

	/**
	 * @param size
	 *            - number of public sets in the category
	 */
	public final void setSize(int size) {
		this.size = size;
	}
}
