/*
 * Drag handler for the touchpad. When the fixed-joystick setting is off, it lets ClickListener
 * track the drag and then nudges the pad toward the finger. When the setting is on, drags are
 * ignored here entirely.
 */
package pw.mirivia.ui.hud;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import pw.mirivia.engine.Game;

class Hud$10 extends ClickListener {
   final Hud hud;

   Hud$10(Hud hud) {
      this.hud = hud;
   }

   public void touchDragged(InputEvent event, float x, float y, int pointer) {
      if(!Game.settings().isFixedJoystick()) {
         super.touchDragged(event, x, y, pointer);
         // Turns the local touch point into an offset from the pad centre.
         x -= this.hud.touchpad.getWidth() / 2.0F;
         y -= this.hud.touchpad.getHeight() / 2.0F;
         // a floating joystick follows the finger once it is dragged outside the pad
         if(x * x + y * y > this.hud.touchpad.getWidth() / 2.0F * (this.hud.touchpad.getHeight() / 2.0F)) {
            // Moves the pad by a fifth of the offset per drag event. For a 200x200 pad touched at
            // local (250,100), the offset is (150,0), and 22500 > 10000, so the pad shifts 30
            // right.
            this.hud.touchpad.setX(this.hud.touchpad.getX() + x / 5.0F);
            this.hud.touchpad.setY(this.hud.touchpad.getY() + y / 5.0F);
         }

      }
   }
}
