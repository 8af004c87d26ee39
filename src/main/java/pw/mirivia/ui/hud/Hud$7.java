package pw.mirivia.ui.hud;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.b_2;
import com.badlogic.gdx.scenes.scene2d.f;

class Hud$7 extends h {
   final Hud hud;

   Hud$7(Hud hud) {
      this.hud = hud;
   }

   public void enter(f event, float x, float y, int pointer, b_2 fromActor) {
      // Alpha rises from 0.6 to 0.8 while the pointer is over the coordinates button.
      super.enter(event, x, y, pointer, fromActor);
      this.hud.coordsButton.setColor(1.0F, 1.0F, 1.0F, 0.8F);
   }

   public void exit(f event, float x, float y, int pointer, b_2 toActor) {
      super.exit(event, x, y, pointer, toActor);
      // Restores the resting alpha of 0.6, so the two values must stay paired.
      this.hud.coordsButton.setColor(1.0F, 1.0F, 1.0F, 0.6F);
   }
}
