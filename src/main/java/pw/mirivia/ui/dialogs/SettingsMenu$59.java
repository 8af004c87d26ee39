/*
 * Runnable that calls chatInputType with both flags true on the held menu.
 */
package pw.mirivia.ui.dialogs;

class SettingsMenu$59 implements Runnable {
   final SettingsMenu menu;

   SettingsMenu$59(SettingsMenu menu) {
      this.menu = menu;
   }

   public void run() {
      menu.chatInputType(true, true);
   }
}
