/*
 * Stores 20 as the pixel colour setting, then calls the HUD's setActivePixelColor.
 */
package pw.mirivia.ui.hud;

import pw.mirivia.engine.Game;

class Hud$39 implements Runnable {
   final Hud hud;

   Hud$39(Hud hud) {
      this.hud = hud;
   }

   public void run() {
      Game.settings().setPixelColor(20);
      this.hud.setActivePixelColor();
   }
}
