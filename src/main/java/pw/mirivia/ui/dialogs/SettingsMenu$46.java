/*
 * Check-state query reporting the box as checked exactly when Game.settings() reports the
 * AndroidMouse option enabled at call time.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class SettingsMenu$46 implements CheckBox.CheckAction {
   final SettingsMenu menu;

   SettingsMenu$46(SettingsMenu menu) {
      this.menu = menu;
   }

   public boolean isChecked() {
      return Game.settings().isAndroidMouse();
   }
}
