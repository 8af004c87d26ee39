/*
 * Opens the DQ info box when a touch is released.
 */
package pw.mirivia.ui.hud;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import pw.mirivia.engine.Game;

class Hud$24 extends ClickListener {
   final Hud hud;

   Hud$24(Hud hud) {
      this.hud = hud;
   }

   /**
    * Always claims the touch so that scene2d sends touchUp to this listener.
    */
   public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      return true;
   }

   /**
    * Runs without checking that the pointer is still over the actor, so releasing anywhere opens
    * the box.
    */
   public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      Game.dialogs().showDQInfoBox();
   }
}
