/*
 * Check-state query checked only when the rudeness level equals exactly 80; any other value, such
 * as 85, leaves it unchecked.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class SettingsMenu$82 implements CheckBox.CheckAction {
   final SettingsMenu menu;

   SettingsMenu$82(SettingsMenu menu) {
      this.menu = menu;
   }

   public boolean isChecked() {
      return Game.settings().getRudenessLevel() == 80;
   }
}
