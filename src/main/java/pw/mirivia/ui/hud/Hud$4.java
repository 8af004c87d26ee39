/*
 * Runnable that shows the HUD's jackpotHint as a short message, reading it when run rather than
 * when built.
 */
package pw.mirivia.ui.hud;

import pw.mirivia.engine.Game;

class Hud$4 implements Runnable {
   final Hud hud;

   Hud$4(Hud hud) {
      this.hud = hud;
   }

   public void run() {
      Game.dialogs().shortMessage(this.hud.jackpotHint);
   }
}
