/*
 * Runnable that sends the player's coordinates through the network layer when run.
 */
package pw.mirivia.ui.hud;

import pw.mirivia.network.Packages;

class Hud$27 implements Runnable {
   final Hud hud;

   Hud$27(Hud hud) {
      this.hud = hud;
   }

   public void run() {
      Packages.sendPlayerCoordinates();
   }
}
