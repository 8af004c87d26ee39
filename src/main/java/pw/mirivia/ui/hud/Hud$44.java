/*
 * Opens the season level info box on every release, with no levels-clickable setting check.
 */
package pw.mirivia.ui.hud;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import pw.mirivia.engine.Game;

class Hud$44 extends ClickListener {
   final Hud hud;

   Hud$44(Hud hud) {
      this.hud = hud;
   }

   /**
    * Returns true so that scene2d delivers touchUp to this listener.
    */
   public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      return true;
   }

   public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      // Passes the HUD's season values as they are at release time.
      Game.dialogs().showSeasonLevelInfoBox(this.hud.seasonLevel, this.hud.seasonExp, this.hud.seasonExpNeeded);
   }

   /**
    * enter and exit are empty, so ClickListener's hover tracking is bypassed.
    */
   public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
   }

   public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
   }
}
