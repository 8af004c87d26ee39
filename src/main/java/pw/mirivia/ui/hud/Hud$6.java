/*
 * Runnable that calls the HUD's closeChatRunnable when run.
 */
package pw.mirivia.ui.hud;

class Hud$6 implements Runnable {
   final Hud hud;

   Hud$6(Hud hud) {
      this.hud = hud;
   }

   public void run() {
      this.hud.closeChatRunnable();
   }
}
