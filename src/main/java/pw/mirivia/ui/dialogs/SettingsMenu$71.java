/*
 * Runnable that calls infoAtBottom(false) on the held menu whenever it runs.
 */
package pw.mirivia.ui.dialogs;

class SettingsMenu$71 implements Runnable {
   final SettingsMenu menu;

   SettingsMenu$71(SettingsMenu menu) {
      this.menu = menu;
   }

   public void run() {
      menu.infoAtBottom(false);
   }
}
