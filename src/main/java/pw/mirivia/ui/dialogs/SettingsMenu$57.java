/*
 * Runnable that calls chatInputType(true, false) on the held menu whenever it runs.
 */
package pw.mirivia.ui.dialogs;

class SettingsMenu$57 implements Runnable {
   final SettingsMenu menu;

   SettingsMenu$57(SettingsMenu menu) {
      this.menu = menu;
   }

   public void run() {
      menu.chatInputType(true, false);
   }
}
