package pw.mirivia.ui.hud;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.f;

class Hud$19 extends h {
   final Hud hud;

   Hud$19(Hud hud) {
      this.hud = hud;
   }

   /**
    * The result of splitButtonMinionDown() is passed back unchanged.
    */
   public boolean touchDown(f event, float x, float y, int pointer, int button) {
      return this.hud.splitButtonMinionDown();
   }

   /**
    * Release always calls splitButtonMinionUp().
    */
   public void touchUp(f event, float x, float y, int pointer, int button) {
      this.hud.splitButtonMinionUp();
   }
}
