/*
 * Stores 200 as the pixel colour setting, then calls the HUD's setActivePixelColor.
 */
package pw.mirivia.ui.hud;

import pw.mirivia.engine.Game;

class Hud$42 implements Runnable {
   final Hud hud;

   Hud$42(Hud hud) {
      this.hud = hud;
   }

   public void run() {
      Game.settings().setPixelColor(200);
      this.hud.setActivePixelColor();
   }
}
