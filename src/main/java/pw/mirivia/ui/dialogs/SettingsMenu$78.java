/*
 * Check-state query checked only when the rudeness level equals exactly 60; any other value, such
 * as 65, leaves it unchecked.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class SettingsMenu$78 implements CheckBox.CheckAction {
   final SettingsMenu menu;

   SettingsMenu$78(SettingsMenu menu) {
      this.menu = menu;
   }

   public boolean isChecked() {
      return Game.settings().getRudenessLevel() == 60;
   }
}
