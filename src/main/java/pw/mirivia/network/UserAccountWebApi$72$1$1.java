/*
 * Closes the current message box, then returns to a screen chosen from settings.
 */
package pw.mirivia.network;

import pw.mirivia.engine.Game;

class UserAccountWebApi$72$1$1 implements Runnable {
	final UserAccountWebApi$72$1 parent;

	UserAccountWebApi$72$1$1(UserAccountWebApi$72$1 parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		Game.dialogs().removeMessageBox();
		// A saved sticker shop category reopens that shop at the saved scroll position; without
		// one, the user account screen opens.
		if (Game.settings().getStickerShopCategory() != null) {
			Game.screens().toStickersShopScreen(
					Game.settings().getStickerShopCategory(),
					Game.settings().getStickerShopScrollPosition());
		} else {
			Game.screens().toUserAccountScreen(true);
		}
	}
}
