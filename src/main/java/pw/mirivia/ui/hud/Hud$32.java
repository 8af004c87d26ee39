/*
 * Shows dqButton as hard-pressed while the pointer hovers over the actor and clears it on exit.
 */
package pw.mirivia.ui.hud;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

class Hud$32 extends ClickListener {
   final Hud hud;

   Hud$32(Hud hud) {
      this.hud = hud;
   }

   public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
      // Calls super first so ClickListener's over state stays in step with the pressed look.
      super.enter(event, x, y, pointer, fromActor);
      this.hud.dqButton.setHardPressed(true);
   }

   public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
      super.exit(event, x, y, pointer, toActor);
      this.hud.dqButton.setHardPressed(false);
   }
}
