/*
 * On a button 0 press, opens the call-for-PvP box for this row's player, passing both the logged
 * user's and the player's PvP balances as strings.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import pw.mirivia.engine.Game;
import pw.mirivia.network.LobbySocket;

class PvpArenaScreen$14$16 extends ClickListener {
  final OnlinePlayersListUpdater this$1;
  final LobbySocket.OnlinePlayerInfo val$pi;
  
  PvpArenaScreen$14$16(final OnlinePlayersListUpdater this$1, final LobbySocket.OnlinePlayerInfo val$pi) {
    super();
    this.this$1 = this$1;
    this.val$pi = val$pi;
  }
  
  @Override
  public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
    if (button == 0) {
      // The box is not opened for one's own row, where the stored donate id equals this player's
      // donid.
      if (Game.settings().getDonateId().equals(String.valueOf(this.val$pi.getDonid()))) {
        return false;
      }
      final String mBal = String.valueOf(Game.connection().getLobbySocket().getBalance_pvp_of_logged_user());
      final String pBal = String.valueOf(this.val$pi.getBalance_pvp());
      // The only action given is the cancel callback, which removes the box, and the last argument
      // is null; the return is false on every path.
      Game.dialogs().showCallForPvpBox(this.val$pi, mBal, pBal, new Runnable() {
        @Override
        public void run() {
          Game.dialogs().removeCallForPvpBox();
        }
      }, null);
    }
    return false;
  }
}
