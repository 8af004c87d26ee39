package pw.mirivia.ui.hud;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.f;

class Hud$21 extends h {
   final Hud hud;

   Hud$21(Hud hud) {
      this.hud = hud;
   }

   /**
    * The result of virusButtonDown() is passed back unchanged.
    */
   public boolean touchDown(f event, float x, float y, int pointer, int button) {
      return this.hud.virusButtonDown();
   }

   /**
    * Release always calls virusButtonUp().
    */
   public void touchUp(f event, float x, float y, int pointer, int button) {
      this.hud.virusButtonUp();
   }
}
