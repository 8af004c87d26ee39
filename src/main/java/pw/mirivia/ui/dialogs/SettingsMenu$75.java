/*
 * Runnable that passes the value 40 to setRudenessLevel on the held menu.
 */
package pw.mirivia.ui.dialogs;

class SettingsMenu$75 implements Runnable {
   final SettingsMenu menu;

   SettingsMenu$75(SettingsMenu menu) {
      this.menu = menu;
   }

   public void run() {
      menu.setRudenessLevel(40);
   }
}
