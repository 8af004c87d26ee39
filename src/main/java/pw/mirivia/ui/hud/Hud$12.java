package pw.mirivia.ui.hud;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.f;

class Hud$12 extends h {
   final Hud hud;

   Hud$12(Hud hud) {
      this.hud = hud;
   }

   /**
    * The result of wButtonMinionDown() is passed back unchanged.
    */
   public boolean touchDown(f event, float x, float y, int pointer, int button) {
      return this.hud.wButtonMinionDown();
   }

   /**
    * Release always calls wButtonMinionUp().
    */
   public void touchUp(f event, float x, float y, int pointer, int button) {
      this.hud.wButtonMinionUp();
   }
}
