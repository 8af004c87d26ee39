package pw.mirivia.ui.hud;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.f;

class Hud$16 extends h {
   final Hud hud;

   Hud$16(Hud hud) {
      this.hud = hud;
   }

   /**
    * The result of zButtonDown() is passed back unchanged.
    */
   public boolean touchDown(f event, float x, float y, int pointer, int button) {
      return this.hud.zButtonDown();
   }

   /**
    * Release always calls zButtonUp().
    */
   public void touchUp(f event, float x, float y, int pointer, int button) {
      this.hud.zButtonUp();
   }
}
