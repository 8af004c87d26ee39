/*
 * Stores 105 as the pixel colour setting, then calls the HUD's setActivePixelColor.
 */
package pw.mirivia.ui.hud;

import pw.mirivia.engine.Game;

class Hud$37 implements Runnable {
   final Hud hud;

   Hud$37(Hud hud) {
      this.hud = hud;
   }

   public void run() {
      Game.settings().setPixelColor(105);
      this.hud.setActivePixelColor();
   }
}
