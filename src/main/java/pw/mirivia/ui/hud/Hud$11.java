/*
 * Forwards presses to the HUD's W handlers. touchDown returns wButtonDown's result because scene2d
 * sends touchUp for that pointer only when touchDown returned true.
 */
package pw.mirivia.ui.hud;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

class Hud$11 extends ClickListener {
   final Hud hud;

   Hud$11(Hud hud) {
      this.hud = hud;
   }

   public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      return this.hud.wButtonDown();
   }

   public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      this.hud.wButtonUp();
   }
}
