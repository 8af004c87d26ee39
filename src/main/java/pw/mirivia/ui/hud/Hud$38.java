/*
 * Stores 60 as the pixel colour setting, then calls the HUD's setActivePixelColor.
 */
package pw.mirivia.ui.hud;

import pw.mirivia.engine.Game;

class Hud$38 implements Runnable {
   final Hud hud;

   Hud$38(Hud hud) {
      this.hud = hud;
   }

   public void run() {
      Game.settings().setPixelColor(60);
      this.hud.setActivePixelColor();
   }
}
