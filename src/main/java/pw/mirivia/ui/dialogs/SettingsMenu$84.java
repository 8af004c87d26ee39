/*
 * Check-state query that inverts ChatAtBottom, so the box is checked whenever that setting in
 * Game.settings() is false.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class SettingsMenu$84 implements CheckBox.CheckAction {
   final SettingsMenu menu;

   SettingsMenu$84(SettingsMenu menu) {
      this.menu = menu;
   }

   public boolean isChecked() {
      return !Game.settings().isChatAtBottom();
   }
}
