/*
 * Posted through Threads.postRun, this runnable rounds the parent's skinTexture and registers the
 * rounded region under the received skin's id.
 */
package pw.mirivia.network;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pw.mirivia.data.useritems.Skin;
import pw.mirivia.engine.Game;

class UserAccountWebApi$64$1 implements Runnable {
	final Skin receivedSkin;
	final UserAccountWebApi$64 parent;

	UserAccountWebApi$64$1(UserAccountWebApi$64 parent, Skin receivedSkin) {
		this.parent = parent;
		this.receivedSkin = receivedSkin;
	}

	@Override
	public void run() {
		// The parent posts this only when its skinTexture is non-null.
		final TextureRegion skinRegion = Game.skins().roundTexture(parent.skinTexture);
		final int skinId = receivedSkin.getSkinId();
		Game.skins().addSkin(skinId, skinRegion);
	}
}
