/*
 * Forwards presses to the minion split handlers. touchDown returns splitButtonMinionDown's result
 * because scene2d delivers touchUp only when touchDown returned true.
 */
package pw.mirivia.ui.hud;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

class Hud$19 extends ClickListener {
   final Hud hud;

   Hud$19(Hud hud) {
      this.hud = hud;
   }

   public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      return this.hud.splitButtonMinionDown();
   }

   public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      this.hud.splitButtonMinionUp();
   }
}
