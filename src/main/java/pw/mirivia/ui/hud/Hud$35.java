/*
 * Stores 117 as the pixel colour setting, then calls the HUD's setActivePixelColor.
 */
package pw.mirivia.ui.hud;

import pw.mirivia.engine.Game;

class Hud$35 implements Runnable {
   final Hud hud;

   Hud$35(Hud hud) {
      this.hud = hud;
   }

   public void run() {
      Game.settings().setPixelColor(117);
      this.hud.setActivePixelColor();
   }
}
