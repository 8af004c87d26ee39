/*
 * Opens the season level info box with the HUD's season level, experience and experience-needed
 * values, but only when the levels-clickable setting allows it.
 */
package pw.mirivia.ui.hud;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import pw.mirivia.engine.Game;

class Hud$26 extends ClickListener {
   final Hud hud;

   Hud$26(Hud hud) {
      this.hud = hud;
   }

   /**
    * Returns true so that touchUp arrives for this pointer.
    */
   public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      return true;
   }

   public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      if(Game.settings().isLevelsClickable()) {
         // Reads the values at release time rather than at construction.
         Game.dialogs().showSeasonLevelInfoBox(this.hud.seasonLevel, this.hud.seasonExp, this.hud.seasonExpNeeded);
      }

   }

   /**
    * enter and exit are left empty, so ClickListener's hover tracking is skipped.
    */
   public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
   }

   public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
   }
}
