/*
 * Runnable that calls controlType on the held menu with only the fourth of four flags true.
 */
package pw.mirivia.ui.dialogs;

class SettingsMenu$47 implements Runnable {
   final SettingsMenu menu;

   SettingsMenu$47(SettingsMenu menu) {
      this.menu = menu;
   }

   public void run() {
      menu.controlType(false, false, false, true);
   }
}
