/*
 * Opens the global level info box on every release, with no levels-clickable setting check.
 */
package pw.mirivia.ui.hud;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import pw.mirivia.engine.Game;

class Hud$43 extends ClickListener {
   final Hud hud;

   Hud$43(Hud hud) {
      this.hud = hud;
   }

   /**
    * Returns true so that scene2d delivers touchUp to this listener.
    */
   public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      return true;
   }

   public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      // Passes the HUD's level values as they are at release time.
      Game.dialogs().showGlobalLevelInfoBox(this.hud.globalLevel, this.hud.globalExp, this.hud.expNeeded);
   }

   /**
    * enter and exit are empty, so ClickListener's hover tracking is bypassed.
    */
   public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
   }

   public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
   }
}
