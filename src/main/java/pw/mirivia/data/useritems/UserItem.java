package pw.mirivia.data.useritems;

/**
 * Base of the items a user can own (skins, clans, stickers and sticker sets), each known by its
 * id.
 */
public abstract class UserItem {

	/**
	 * ID of the item.
	 */
	protected int id;

	protected UserItem(int id) {
		// Subclasses can still reassign the protected id.
		this.id = id;
	}

	/**
	 * @return ID of the item
	 */
	public int getId() {
		return id;
	}
}
