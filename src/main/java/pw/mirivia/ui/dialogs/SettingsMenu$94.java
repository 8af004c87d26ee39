/*
 * Check-state query reporting checked exactly when the InteractiveChat option in Game.settings()
 * is enabled at call time.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class SettingsMenu$94 implements CheckBox.CheckAction {
   final SettingsMenu menu;

   SettingsMenu$94(SettingsMenu menu) {
      this.menu = menu;
   }

   public boolean isChecked() {
      return Game.settings().isInteractiveChat();
   }
}
