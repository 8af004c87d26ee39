/*
 * Stores 13 as the pixel colour setting, then calls the HUD's setActivePixelColor.
 */
package pw.mirivia.ui.hud;

import pw.mirivia.engine.Game;

class Hud$40 implements Runnable {
   final Hud hud;

   Hud$40(Hud hud) {
      this.hud = hud;
   }

   public void run() {
      Game.settings().setPixelColor(13);
      this.hud.setActivePixelColor();
   }
}
