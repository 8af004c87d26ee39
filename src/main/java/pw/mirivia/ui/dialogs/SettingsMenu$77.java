/*
 * Runnable that passes the value 50 to setRudenessLevel on the held menu.
 */
package pw.mirivia.ui.dialogs;

class SettingsMenu$77 implements Runnable {
   final SettingsMenu menu;

   SettingsMenu$77(SettingsMenu menu) {
      this.menu = menu;
   }

   public void run() {
      menu.setRudenessLevel(50);
   }
}
