/*
 * Hover feedback for coordsButton. It raises the button's alpha to 0.8 while the pointer is over
 * it and drops it back to 0.6 on exit, keeping it white.
 */
package pw.mirivia.ui.hud;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

class Hud$7 extends ClickListener {
   final Hud hud;

   Hud$7(Hud hud) {
      this.hud = hud;
   }

   public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
      // Calls super first so ClickListener keeps its over state in step with the colour.
      super.enter(event, x, y, pointer, fromActor);
      this.hud.coordsButton.setColor(1.0F, 1.0F, 1.0F, 0.8F);
   }

   public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
      super.exit(event, x, y, pointer, toActor);
      this.hud.coordsButton.setColor(1.0F, 1.0F, 1.0F, 0.6F);
   }
}
