/*
 * Runnable that passes the value 80 to setRudenessLevel on the held menu.
 */
package pw.mirivia.ui.dialogs;

class SettingsMenu$83 implements Runnable {
   final SettingsMenu menu;

   SettingsMenu$83(SettingsMenu menu) {
      this.menu = menu;
   }

   public void run() {
      menu.setRudenessLevel(80);
   }
}
