package pw.mirivia.ui.hud;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.f;

class Hud$11 extends h {
   final Hud hud;

   Hud$11(Hud hud) {
      this.hud = hud;
   }

   /**
    * The result of wButtonDown() is passed back as this handler's own result.
    */
   public boolean touchDown(f event, float x, float y, int pointer, int button) {
      return this.hud.wButtonDown();
   }

   /**
    * Release always calls wButtonUp().
    */
   public void touchUp(f event, float x, float y, int pointer, int button) {
      this.hud.wButtonUp();
   }
}
