/*
 * Click listener that keeps a SettingsMenu reference; its clicked override ignores the event and
 * coordinates and changes no state.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

class SettingsMenu$5 extends ClickListener {
   final SettingsMenu menu;

   SettingsMenu$5(SettingsMenu menu) {
      super();
      this.menu = menu;
   }

   public void clicked(InputEvent event, float x, float y) {
   }
}
