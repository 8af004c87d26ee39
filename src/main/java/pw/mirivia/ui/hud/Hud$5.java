/*
 * Runnable that calls the HUD's openChatRunnable when run.
 */
package pw.mirivia.ui.hud;

class Hud$5 implements Runnable {
   final Hud hud;

   Hud$5(Hud hud) {
      this.hud = hud;
   }

   public void run() {
      this.hud.openChatRunnable();
   }
}
