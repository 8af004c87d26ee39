/*
 * Runnable posted after a clan replaced an existing entry with the same prefix: rounds the
 * parent's skinTexture and registers it under the clan's skin id.
 */
package pw.mirivia.network;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pw.mirivia.data.useritems.Clan;
import pw.mirivia.engine.Game;

class UserAccountWebApi$64$5 implements Runnable {
	final Clan receivedClan;
	final UserAccountWebApi$64 parent;

	UserAccountWebApi$64$5(UserAccountWebApi$64 parent, Clan receivedClan) {
		this.parent = parent;
		this.receivedClan = receivedClan;
	}

	@Override
	public void run() {
		// The parent posts this only when skinTexture is non-null.
		final TextureRegion skinRegion = Game.skins().roundTexture(parent.skinTexture);
		final int skinId = receivedClan.getSkinId();
		Game.skins().addSkin(skinId, skinRegion);
	}
}
