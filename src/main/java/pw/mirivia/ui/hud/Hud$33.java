/*
 * Stores 0 as the pixel colour setting, then calls the HUD's setActivePixelColor.
 */
package pw.mirivia.ui.hud;

import pw.mirivia.engine.Game;

class Hud$33 implements Runnable {
   final Hud hud;

   Hud$33(Hud hud) {
      this.hud = hud;
   }

   public void run() {
      Game.settings().setPixelColor(0);
      this.hud.setActivePixelColor();
   }
}
