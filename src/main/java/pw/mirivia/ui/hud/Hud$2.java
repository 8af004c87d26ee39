/*
 * Runnable that shows the localized supernova timer hint as a short message through the dialogs
 * service.
 */
package pw.mirivia.ui.hud;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;

class Hud$2 implements Runnable {
   final Hud hud;

   Hud$2(Hud hud) {
      this.hud = hud;
   }

   public void run() {
      Game.dialogs().shortMessage(I18n.SUPERNOVA_TIMER_HINT.get());
   }
}
