/*
 * Runnable that opens the pause menu, passing false.
 */
package pw.mirivia.ui.hud;

import pw.mirivia.engine.Game;

class Hud$29 implements Runnable {
   final Hud hud;

   Hud$29(Hud hud) {
      this.hud = hud;
   }

   public void run() {
      Game.dialogs().showPauseMenu(false);
   }
}
