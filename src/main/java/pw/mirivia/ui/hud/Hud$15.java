package pw.mirivia.ui.hud;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.f;

class Hud$15 extends h {
   final Hud hud;

   Hud$15(Hud hud) {
      this.hud = hud;
   }

   /**
    * The result of dButtonDown() is passed back unchanged.
    */
   public boolean touchDown(f event, float x, float y, int pointer, int button) {
      return this.hud.dButtonDown();
   }

   /**
    * Release always calls dButtonUp().
    */
   public void touchUp(f event, float x, float y, int pointer, int button) {
      this.hud.dButtonUp();
   }
}
