package pw.mirivia.ui.hud;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.f;

class Hud$18 extends h {
   final Hud hud;

   Hud$18(Hud hud) {
      this.hud = hud;
   }

   /**
    * The result of splitButtonDown() is passed back unchanged.
    */
   public boolean touchDown(f event, float x, float y, int pointer, int button) {
      return this.hud.splitButtonDown();
   }

   /**
    * Release always calls splitButtonUp().
    */
   public void touchUp(f event, float x, float y, int pointer, int button) {
      this.hud.splitButtonUp();
   }
}
