package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.f;

/**
 * Click listener with an empty clicked body, so a click on its actor runs no action here.
 */
class SettingsMenu$5 extends h {
   final SettingsMenu menu;

   SettingsMenu$5(SettingsMenu menu) {
      super();
      this.menu = menu;
   }

   /**
    * Body is empty, so the event is received and nothing else happens.
    */
   public void clicked(f event, float x, float y) {
   }
}
