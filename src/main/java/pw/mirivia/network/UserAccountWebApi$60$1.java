/*
 * Builds a rounded TextureRegion from the outer handler's skinTexture through
 * Game.skins().roundTexture. It registers that region with addSkin under newSkinId, the id taken
 * from the upgrade reply.
 */
package pw.mirivia.network;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import pw.mirivia.engine.Game;

class UserAccountWebApi$60$1 implements Runnable {
    final int newSkinId;
    final UserAccountWebApi$60 this$1;

    UserAccountWebApi$60$1(UserAccountWebApi$60 userAccountWebApi$60, int i) {
        this.this$1 = userAccountWebApi$60;
        this.newSkinId = i;
    }

    public void run() {
        TextureRegion smallResoultion = Game.skins().roundTexture(this.this$1.skinTexture);
        Game.skins().addSkin(this.newSkinId, smallResoultion);
    }
}
