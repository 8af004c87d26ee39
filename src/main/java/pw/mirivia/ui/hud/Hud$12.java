/*
 * Forwards presses to the minion W handlers. touchDown returns wButtonMinionDown's result because
 * scene2d delivers touchUp only when touchDown returned true.
 */
package pw.mirivia.ui.hud;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

class Hud$12 extends ClickListener {
   final Hud hud;

   Hud$12(Hud hud) {
      this.hud = hud;
   }

   public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      return this.hud.wButtonMinionDown();
   }

   public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      this.hud.wButtonMinionUp();
   }
}
