/*
 * Forwards presses to the HUD's D handlers. touchDown returns dButtonDown's result because scene2d
 * delivers touchUp for that pointer only when touchDown returned true.
 */
package pw.mirivia.ui.hud;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

class Hud$15 extends ClickListener {
   final Hud hud;

   Hud$15(Hud hud) {
      this.hud = hud;
   }

   public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      return this.hud.dButtonDown();
   }

   public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      this.hud.dButtonUp();
   }
}
