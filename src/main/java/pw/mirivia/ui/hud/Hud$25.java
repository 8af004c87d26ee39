package pw.mirivia.ui.hud;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.b_2;
import com.badlogic.gdx.scenes.scene2d.f;

import pw.mirivia.engine.Game;

class Hud$25 extends h {
   final Hud hud;

   Hud$25(Hud hud) {
      this.hud = hud;
   }

   /**
    * Always returns true; whether anything opens is decided only on release.
    */
   public boolean touchDown(f event, float x, float y, int pointer, int button) {
      return true;
   }

   public void touchUp(f event, float x, float y, int pointer, int button) {
      // With levels not clickable, release does nothing, though the press still returned true.
      if(Game.settings().isLevelsClickable()) {
         Game.dialogs().showGlobalLevelInfoBox(this.hud.globalLevel, this.hud.globalExp, this.hud.expNeeded);
      }

   }

   /**
    * Empty on purpose, so entering and leaving cause no effect.
    */
   public void enter(f event, float x, float y, int pointer, b_2 fromActor) {
   }

   public void exit(f event, float x, float y, int pointer, b_2 toActor) {
   }
}
