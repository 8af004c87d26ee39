/*
 * Runnable that shows the localized feed-rate hint as a short message through the dialogs service.
 */
package pw.mirivia.ui.hud;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;

class Hud$3 implements Runnable {
   final Hud hud;

   Hud$3(Hud hud) {
      this.hud = hud;
   }

   public void run() {
      Game.dialogs().shortMessage(I18n.FEEDRATE_HINT.get());
   }
}
