package pw.mirivia.ui.hud;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.f;

class Hud$17 extends h {
   final Hud hud;

   Hud$17(Hud hud) {
      this.hud = hud;
   }

   /**
    * The result of runFasterButtonDown() is passed back unchanged.
    */
   public boolean touchDown(f event, float x, float y, int pointer, int button) {
      return this.hud.runFasterButtonDown();
   }

   /**
    * Release always calls runFasterButtonUp().
    */
   public void touchUp(f event, float x, float y, int pointer, int button) {
      this.hud.runFasterButtonUp();
   }
}
