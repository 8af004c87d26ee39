/*
 * Check-state query that inverts the FastChatInput flag, so the box is checked whenever that
 * setting is false.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class SettingsMenu$60 implements CheckBox.CheckAction {
   final SettingsMenu menu;

   SettingsMenu$60(SettingsMenu menu) {
      this.menu = menu;
   }

   public boolean isChecked() {
      return !Game.settings().isFastChatInput();
   }
}
