/*
 * Stores 56 as the pixel colour setting, then calls the HUD's setActivePixelColor.
 */
package pw.mirivia.ui.hud;

import pw.mirivia.engine.Game;

class Hud$41 implements Runnable {
   final Hud hud;

   Hud$41(Hud hud) {
      this.hud = hud;
   }

   public void run() {
      Game.settings().setPixelColor(56);
      this.hud.setActivePixelColor();
   }
}
