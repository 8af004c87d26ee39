package pw.mirivia.ui.hud;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.b_2;
import com.badlogic.gdx.scenes.scene2d.f;

class Hud$32 extends h {
   final Hud hud;

   Hud$32(Hud hud) {
      this.hud = hud;
   }

   public void enter(f event, float x, float y, int pointer, b_2 fromActor) {
      // The super call comes first, then the button is shown hard pressed while the pointer is
      // over it.
      super.enter(event, x, y, pointer, fromActor);
      this.hud.dqButton.setHardPressed(true);
   }

   public void exit(f event, float x, float y, int pointer, b_2 toActor) {
      super.exit(event, x, y, pointer, toActor);
      // The hard pressed look is cleared when the pointer leaves.
      this.hud.dqButton.setHardPressed(false);
   }
}
