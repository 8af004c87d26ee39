/*
 * Wraps a sticker id from UserItem; getStickerTexture looks the image up through Game.skins() on
 * each call instead of storing it.
 */
package pw.mirivia.data.useritems;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pw.mirivia.engine.Game;

public final class Sticker extends UserItem {

	public Sticker(int id) {
		super(id);
	}

	public final TextureRegion getStickerTexture() {
		return Game.skins().getSticker(id, true);
	}

	@Override
	public final String toString() {
		return "Sticker [id=" + id + "]";
	}
}
