/*
 * Check-state query checked only when FastChatInput is on and ChatOverlay is off; with ChatOverlay
 * on it stays unchecked.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class SettingsMenu$56 implements CheckBox.CheckAction {
   final SettingsMenu menu;

   SettingsMenu$56(SettingsMenu menu) {
      this.menu = menu;
   }

   public boolean isChecked() {
      return Game.settings().isFastChatInput() && !Game.settings().isChatOverlay();
   }
}
