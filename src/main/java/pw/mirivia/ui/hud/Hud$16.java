/*
 * Forwards presses to the HUD's Z handlers. touchDown returns zButtonDown's result because scene2d
 * delivers touchUp for that pointer only when touchDown returned true.
 */
package pw.mirivia.ui.hud;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

class Hud$16 extends ClickListener {
   final Hud hud;

   Hud$16(Hud hud) {
      this.hud = hud;
   }

   public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      return this.hud.zButtonDown();
   }

   public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      this.hud.zButtonUp();
   }
}
