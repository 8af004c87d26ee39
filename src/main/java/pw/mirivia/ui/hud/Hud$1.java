/*
 * Runnable that asks the network layer for the admin panel when run.
 */
package pw.mirivia.ui.hud;

import pw.mirivia.network.Packages;

class Hud$1 implements Runnable {
   final Hud hud;

   Hud$1(Hud hud) {
      this.hud = hud;
   }

   public void run() {
      Packages.askForAdminPanel();
   }
}
