/*
 * Check-state query reporting checked exactly when InfoAtBottom in Game.settings() is true at call
 * time.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class SettingsMenu$72 implements CheckBox.CheckAction {
   final SettingsMenu menu;

   SettingsMenu$72(SettingsMenu menu) {
      this.menu = menu;
   }

   public boolean isChecked() {
      return Game.settings().isInfoAtBottom();
   }
}
