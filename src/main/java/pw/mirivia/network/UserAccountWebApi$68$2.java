/*
 * Runnable posted after a skin was appended to the list: rounds the parent's skinTexture and
 * registers it under the skin id.
 */
package pw.mirivia.network;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pw.mirivia.data.useritems.Skin;
import pw.mirivia.engine.Game;

class UserAccountWebApi$68$2 implements Runnable {
	final Skin receivedSkin;
	final UserAccountWebApi$68 parent;

	UserAccountWebApi$68$2(UserAccountWebApi$68 parent, Skin receivedSkin) {
		this.parent = parent;
		this.receivedSkin = receivedSkin;
	}

	@Override
	public void run() {
		// The parent posts this only when skinTexture is non-null.
		final TextureRegion skinRegion = Game.skins().roundTexture(parent.skinTexture);
		final int skinId = receivedSkin.getSkinId();
		Game.skins().addSkin(skinId, skinRegion);
	}
}
