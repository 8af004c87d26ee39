/*
 * Runnable that forwards to hideRude on the held menu when run.
 */
package pw.mirivia.ui.dialogs;

class SettingsMenu$93 implements Runnable {
   final SettingsMenu menu;

   SettingsMenu$93(SettingsMenu menu) {
      this.menu = menu;
   }

   public void run() {
      menu.hideRude();
   }
}
