/*
 * Runnable that calls chatLocation(true) on the held menu whenever it runs.
 */
package pw.mirivia.ui.dialogs;

class SettingsMenu$87 implements Runnable {
   final SettingsMenu menu;

   SettingsMenu$87(SettingsMenu menu) {
      this.menu = menu;
   }

   public void run() {
      menu.chatLocation(true);
   }
}
