/*
 * Check-state query checked only when the rudeness level equals exactly 40; any other value, such
 * as 45, leaves it unchecked.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class SettingsMenu$74 implements CheckBox.CheckAction {
   final SettingsMenu menu;

   SettingsMenu$74(SettingsMenu menu) {
      this.menu = menu;
   }

   public boolean isChecked() {
      return Game.settings().getRudenessLevel() == 40;
   }
}
