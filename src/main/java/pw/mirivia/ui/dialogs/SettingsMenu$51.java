/*
 * Runnable that calls controlType on the held menu with only the first of four flags true.
 */
package pw.mirivia.ui.dialogs;

class SettingsMenu$51 implements Runnable {
   final SettingsMenu menu;

   SettingsMenu$51(SettingsMenu menu) {
      this.menu = menu;
   }

   public void run() {
      menu.controlType(true, false, false, false);
   }
}
