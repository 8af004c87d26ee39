/*
 * Runnable that passes the value 70 to setRudenessLevel on the held menu.
 */
package pw.mirivia.ui.dialogs;

class SettingsMenu$81 implements Runnable {
   final SettingsMenu menu;

   SettingsMenu$81(SettingsMenu menu) {
      this.menu = menu;
   }

   public void run() {
      menu.setRudenessLevel(70);
   }
}
