package pw.mirivia.ui.hud;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.f;

class Hud$20 extends h {
   final Hud hud;

   Hud$20(Hud hud) {
      this.hud = hud;
   }

   /**
    * The result of speedButtonDown() is passed back unchanged.
    */
   public boolean touchDown(f event, float x, float y, int pointer, int button) {
      return this.hud.speedButtonDown();
   }

   /**
    * Release always calls speedButtonUp().
    */
   public void touchUp(f event, float x, float y, int pointer, int button) {
      this.hud.speedButtonUp();
   }
}
