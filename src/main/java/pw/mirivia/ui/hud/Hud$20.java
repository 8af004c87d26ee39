/*
 * Forwards presses to the HUD's speed handlers. touchDown returns speedButtonDown's result because
 * scene2d delivers touchUp only when touchDown returned true.
 */
package pw.mirivia.ui.hud;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

class Hud$20 extends ClickListener {
   final Hud hud;

   Hud$20(Hud hud) {
      this.hud = hud;
   }

   public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      return this.hud.speedButtonDown();
   }

   public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      this.hud.speedButtonUp();
   }
}
