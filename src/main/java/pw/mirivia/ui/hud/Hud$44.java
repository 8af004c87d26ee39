package pw.mirivia.ui.hud;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.b_2;
import com.badlogic.gdx.scenes.scene2d.f;

import pw.mirivia.engine.Game;

class Hud$44 extends h {
   final Hud hud;

   Hud$44(Hud hud) {
      this.hud = hud;
   }

   /**
    * Always returns true, on every press.
    */
   public boolean touchDown(f event, float x, float y, int pointer, int button) {
      return true;
   }

   public void touchUp(f event, float x, float y, int pointer, int button) {
      // Unlike the other season handler, this ignores the levels clickable setting and always
      // opens the box.
      Game.dialogs().showSeasonLevelInfoBox(this.hud.seasonLevel, this.hud.seasonExp, this.hud.seasonExpNeeded);
   }

   /**
    * Empty on purpose, so entering and leaving cause no effect.
    */
   public void enter(f event, float x, float y, int pointer, b_2 fromActor) {
   }

   public void exit(f event, float x, float y, int pointer, b_2 toActor) {
   }
}
