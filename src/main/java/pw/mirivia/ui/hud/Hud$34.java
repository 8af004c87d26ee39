/*
 * Stores 199 as the pixel colour setting, then calls the HUD's setActivePixelColor.
 */
package pw.mirivia.ui.hud;

import pw.mirivia.engine.Game;

class Hud$34 implements Runnable {
   final Hud hud;

   Hud$34(Hud hud) {
      this.hud = hud;
   }

   public void run() {
      Game.settings().setPixelColor(199);
      this.hud.setActivePixelColor();
   }
}
