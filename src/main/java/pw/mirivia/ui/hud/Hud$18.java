/*
 * Forwards presses to the HUD's split handlers. touchDown returns splitButtonDown's result because
 * scene2d delivers touchUp only when touchDown returned true.
 */
package pw.mirivia.ui.hud;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

class Hud$18 extends ClickListener {
   final Hud hud;

   Hud$18(Hud hud) {
      this.hud = hud;
   }

   public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      return this.hud.splitButtonDown();
   }

   public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      this.hud.splitButtonUp();
   }
}
