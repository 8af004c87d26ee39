/*
 * Check-state query that inverts InfoAtBottom, so the box is checked whenever that setting in
 * Game.settings() is false.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class SettingsMenu$70 implements CheckBox.CheckAction {
   final SettingsMenu menu;

   SettingsMenu$70(SettingsMenu menu) {
      this.menu = menu;
   }

   public boolean isChecked() {
      return !Game.settings().isInfoAtBottom();
   }
}
