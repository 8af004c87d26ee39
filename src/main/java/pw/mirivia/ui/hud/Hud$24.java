package pw.mirivia.ui.hud;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.f;

import pw.mirivia.engine.Game;

class Hud$24 extends h {
   final Hud hud;

   Hud$24(Hud hud) {
      this.hud = hud;
   }

   /**
    * Always returns true, on every press.
    */
   public boolean touchDown(f event, float x, float y, int pointer, int button) {
      return true;
   }

   /**
    * The info box opens on release, not on press.
    */
   public void touchUp(f event, float x, float y, int pointer, int button) {
      Game.dialogs().showDQInfoBox();
   }
}
