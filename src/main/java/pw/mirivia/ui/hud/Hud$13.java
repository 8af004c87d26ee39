package pw.mirivia.ui.hud;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.f;

class Hud$13 extends h {
   final Hud hud;

   Hud$13(Hud hud) {
      this.hud = hud;
   }

   /**
    * The result of aButtonDown() is passed back unchanged.
    */
   public boolean touchDown(f event, float x, float y, int pointer, int button) {
      return this.hud.aButtonDown();
   }

   /**
    * Release always calls aButtonUp().
    */
   public void touchUp(f event, float x, float y, int pointer, int button) {
      this.hud.aButtonUp();
   }
}
