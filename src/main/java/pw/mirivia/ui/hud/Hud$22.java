package pw.mirivia.ui.hud;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.f;

class Hud$22 extends h {
   final Hud hud;

   Hud$22(Hud hud) {
      this.hud = hud;
   }

   /**
    * The result of dualButtonDown() is passed back unchanged.
    */
   public boolean touchDown(f event, float x, float y, int pointer, int button) {
      return this.hud.dualButtonDown();
   }

   /**
    * Release always calls dualButtonUp().
    */
   public void touchUp(f event, float x, float y, int pointer, int button) {
      this.hud.dualButtonUp();
   }
}
