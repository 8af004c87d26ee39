/*
 * Runnable that forwards to setInvisibleButtons on the held SettingsMenu whenever it is invoked.
 */
package pw.mirivia.ui.dialogs;

class SettingsMenu$45 implements Runnable {
   final SettingsMenu menu;

   SettingsMenu$45(SettingsMenu menu) {
      this.menu = menu;
   }

   public void run() {
      menu.setInvisibleButtons();
   }
}
