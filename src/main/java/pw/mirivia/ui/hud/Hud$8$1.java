/*
 * Runnable that removes the current message box through Game.dialogs() when run.
 */
package pw.mirivia.ui.hud;

import pw.mirivia.engine.Game;

class Hud$8$1 implements Runnable {
   final Hud$8 parent;

   Hud$8$1(Hud$8 parent) {
      this.parent = parent;
   }

   public void run() {
      Game.dialogs().removeMessageBox();
   }
}
