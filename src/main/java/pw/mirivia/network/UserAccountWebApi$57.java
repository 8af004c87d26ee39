/*
 * Runs after a reply has been handled, releases the UI, and then updates a marker on the current
 * screen. The actor named "favMarker" is looked up from the stage root. If it is a Button, it gets
 * the favourite texture when currentState was false and the "off" texture when currentState was
 * true. Any other actor, or none, is left unchanged.
 */
package pw.mirivia.network;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;
import pw.mirivia.resources.Textures;
import pw.mirivia.ui.components.Button;

class UserAccountWebApi$57 implements HttpRequestHelper.PostHandleCallback {
    final UserAccountWebApi this$0;
    final boolean currentState;

    UserAccountWebApi$57(UserAccountWebApi userAccountWebApi, boolean z) {
        this.this$0 = userAccountWebApi;
        this.currentState = z;
    }

    public void postHandle() {
        I18n.FAV_ADDED.get();
        if (this.currentState) {
            I18n.FAV_REMOVED.get();
        }
        Game.dialogs().unblockUi();
        Actor favMarker = Game.screens().getCurrentScreen().getStage().getRoot().findActor("favMarker");
        if (favMarker instanceof Button) {
            TextureRegion textureRegion = Textures.DONATE_FAVOURITE_SKIN.get();
            if (this.currentState) {
                textureRegion = Textures.DONATE_FAVOURITE_SKIN_OFF.get();
            }
            ((Button) favMarker).setTexture(textureRegion);
        }
    }
}
