/*
 * Runnable that resets the game connection when run.
 */
package pw.mirivia.ui.hud;

import pw.mirivia.engine.Game;

class Hud$28 implements Runnable {
   final Hud hud;

   Hud$28(Hud hud) {
      this.hud = hud;
   }

   public void run() {
      Game.connection().reset();
   }
}
