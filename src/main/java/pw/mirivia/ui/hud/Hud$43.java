package pw.mirivia.ui.hud;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.b_2;
import com.badlogic.gdx.scenes.scene2d.f;

import pw.mirivia.engine.Game;

class Hud$43 extends h {
   final Hud hud;

   Hud$43(Hud hud) {
      this.hud = hud;
   }

   /**
    * Always returns true, on every press.
    */
   public boolean touchDown(f event, float x, float y, int pointer, int button) {
      return true;
   }

   public void touchUp(f event, float x, float y, int pointer, int button) {
      // Unlike the other global level handler, this ignores the levels clickable setting and
      // always opens the box.
      Game.dialogs().showGlobalLevelInfoBox(this.hud.globalLevel, this.hud.globalExp, this.hud.expNeeded);
   }

   /**
    * Empty on purpose, so entering and leaving cause no effect.
    */
   public void enter(f event, float x, float y, int pointer, b_2 fromActor) {
   }

   public void exit(f event, float x, float y, int pointer, b_2 toActor) {
   }
}
