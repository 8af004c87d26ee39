/*
 * Runnable that forwards to setWButtonRight on the held SettingsMenu whenever it runs.
 */
package pw.mirivia.ui.dialogs;

class SettingsMenu$65 implements Runnable {
   final SettingsMenu menu;

   SettingsMenu$65(SettingsMenu menu) {
      this.menu = menu;
   }

   public void run() {
      menu.setWButtonRight();
   }
}
