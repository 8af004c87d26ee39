/*
 * Runnable posted after a clan was appended to the list: rounds the parent's skinTexture and
 * registers it under the clan's skin id.
 */
package pw.mirivia.network;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pw.mirivia.data.useritems.Clan;
import pw.mirivia.engine.Game;

class UserAccountWebApi$68$4 implements Runnable {
	final Clan receivedClan;
	final UserAccountWebApi$68 parent;

	UserAccountWebApi$68$4(UserAccountWebApi$68 parent, Clan receivedClan) {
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
