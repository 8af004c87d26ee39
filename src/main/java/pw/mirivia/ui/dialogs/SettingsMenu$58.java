/*
 * Check-state query reporting checked exactly when ChatOverlay in Game.settings() is enabled; it
 * reads no other chat option.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class SettingsMenu$58 implements CheckBox.CheckAction {
   final SettingsMenu menu;

   SettingsMenu$58(SettingsMenu menu) {
      this.menu = menu;
   }

   public boolean isChecked() {
      return Game.settings().isChatOverlay();
   }
}
