package pw.mirivia.ui.hud;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.f;

class Hud$23 extends h {
   final Hud hud;

   Hud$23(Hud hud) {
      this.hud = hud;
   }

   /**
    * The result of stickerButtonDown() is passed back unchanged.
    */
   public boolean touchDown(f event, float x, float y, int pointer, int button) {
      return this.hud.stickerButtonDown();
   }

   /**
    * Release always calls stickerButtonUp().
    */
   public void touchUp(f event, float x, float y, int pointer, int button) {
      this.hud.stickerButtonUp();
   }
}
