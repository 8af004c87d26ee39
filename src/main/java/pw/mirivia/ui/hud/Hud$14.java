/*
 * Forwards presses to the HUD's S handlers. touchDown returns sButtonDown's result because scene2d
 * delivers touchUp for that pointer only when touchDown returned true.
 */
package pw.mirivia.ui.hud;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

class Hud$14 extends ClickListener {
   final Hud hud;

   Hud$14(Hud hud) {
      this.hud = hud;
   }

   public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      return this.hud.sButtonDown();
   }

   public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      this.hud.sButtonUp();
   }
}
