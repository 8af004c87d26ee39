package pw.mirivia.ui.hud;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.f;

class Hud$14 extends h {
   final Hud hud;

   Hud$14(Hud hud) {
      this.hud = hud;
   }

   /**
    * The result of sButtonDown() is passed back unchanged.
    */
   public boolean touchDown(f event, float x, float y, int pointer, int button) {
      return this.hud.sButtonDown();
   }

   /**
    * Release always calls sButtonUp().
    */
   public void touchUp(f event, float x, float y, int pointer, int button) {
      this.hud.sButtonUp();
   }
}
