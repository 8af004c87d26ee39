/*
 * Runnable that calls chatInputType with both flags false on the held menu.
 */
package pw.mirivia.ui.dialogs;

class SettingsMenu$61 implements Runnable {
   final SettingsMenu menu;

   SettingsMenu$61(SettingsMenu menu) {
      this.menu = menu;
   }

   public void run() {
      menu.chatInputType(false, false);
   }
}
