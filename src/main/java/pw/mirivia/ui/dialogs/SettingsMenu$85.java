/*
 * Runnable that calls chatLocation(false) on the held menu whenever it runs.
 */
package pw.mirivia.ui.dialogs;

class SettingsMenu$85 implements Runnable {
   final SettingsMenu menu;

   SettingsMenu$85(SettingsMenu menu) {
      this.menu = menu;
   }

   public void run() {
      menu.chatLocation(false);
   }
}
