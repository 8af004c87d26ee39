/*
 * Sends team "2" and hides both team buttons so that no second choice can be made.
 */
package pw.mirivia.ui.hud;

import pw.mirivia.engine.Game;
import pw.mirivia.network.Packages;

class Hud$31 implements Runnable {
   final Hud hud;

   Hud$31(Hud hud) {
      this.hud = hud;
   }

   public void run() {
      Packages.sendPlayerTeam("2");
      this.hud.team1Button.setVisible(false);
      this.hud.team2Button.setVisible(false);
      Hud currentHud;
      // Marks the HUD that Game.screens() currently reports as chosen, which may differ from the
      // owning HUD, and skips this when it is null.
      if((currentHud = Game.screens().getHud()) != null) {
         currentHud.setTbdTeamChosen(true);
      }

   }
}
