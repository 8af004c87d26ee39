/*
 * Check-state query reporting checked exactly when the SplitButtonRight option in Game.settings()
 * is enabled at call time.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class SettingsMenu$68 implements CheckBox.CheckAction {
   final SettingsMenu menu;

   SettingsMenu$68(SettingsMenu menu) {
      this.menu = menu;
   }

   public boolean isChecked() {
      return Game.settings().isSplitButtonRight();
   }
}
