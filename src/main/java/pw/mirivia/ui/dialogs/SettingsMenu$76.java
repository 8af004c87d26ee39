/*
 * Check-state query checked only when the rudeness level equals exactly 50; any other value, such
 * as 55, leaves it unchecked.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class SettingsMenu$76 implements CheckBox.CheckAction {
   final SettingsMenu menu;

   SettingsMenu$76(SettingsMenu menu) {
      this.menu = menu;
   }

   public boolean isChecked() {
      return Game.settings().getRudenessLevel() == 50;
   }
}
