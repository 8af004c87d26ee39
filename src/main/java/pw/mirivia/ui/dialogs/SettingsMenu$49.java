/*
 * Runnable that calls controlType on the held menu with only the second of four flags true.
 */
package pw.mirivia.ui.dialogs;

class SettingsMenu$49 implements Runnable {
   final SettingsMenu menu;

   SettingsMenu$49(SettingsMenu menu) {
      this.menu = menu;
   }

   public void run() {
      menu.controlType(false, true, false, false);
   }
}
