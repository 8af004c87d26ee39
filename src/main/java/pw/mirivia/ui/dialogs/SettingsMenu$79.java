/*
 * Runnable that passes the value 60 to setRudenessLevel on the held menu.
 */
package pw.mirivia.ui.dialogs;

class SettingsMenu$79 implements Runnable {
   final SettingsMenu menu;

   SettingsMenu$79(SettingsMenu menu) {
      this.menu = menu;
   }

   public void run() {
      menu.setRudenessLevel(60);
   }
}
