/*
 * Runnable that calls controlType on the held menu with only the third of four flags true.
 */
package pw.mirivia.ui.dialogs;

class SettingsMenu$53 implements Runnable {
   final SettingsMenu menu;

   SettingsMenu$53(SettingsMenu menu) {
      this.menu = menu;
   }

   public void run() {
      menu.controlType(false, false, true, false);
   }
}
