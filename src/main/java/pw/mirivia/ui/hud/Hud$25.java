/*
 * Opens the global level info box with the HUD's current level, experience and experience-needed
 * values, but only while the levels-clickable setting is on.
 */
package pw.mirivia.ui.hud;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import pw.mirivia.engine.Game;

class Hud$25 extends ClickListener {
   final Hud hud;

   Hud$25(Hud hud) {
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
         // Reads the three values at release time, so the box shows whatever the HUD holds at that
         // moment.
         Game.dialogs().showGlobalLevelInfoBox(this.hud.globalLevel, this.hud.globalExp, this.hud.expNeeded);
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
