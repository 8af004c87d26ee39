/*
 * Stores 108 as the pixel colour setting, then calls the HUD's setActivePixelColor.
 */
package pw.mirivia.ui.hud;

import pw.mirivia.engine.Game;

class Hud$36 implements Runnable {
   final Hud hud;

   Hud$36(Hud hud) {
      this.hud = hud;
   }

   public void run() {
      Game.settings().setPixelColor(108);
      this.hud.setActivePixelColor();
   }
}
