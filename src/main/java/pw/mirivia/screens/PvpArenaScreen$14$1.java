/*
 * Click listener for a row's cancel icon. On a button 0 press it asks whether to drop the pending
 * direct PvP request and, on yes, cancels it through the lobby socket and clears the screen's
 * askedForPvpInfo.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import pw.mirivia.engine.Game;
import pw.mirivia.network.LobbySocket;
import pw.mirivia.resources.I18n;

class PvpArenaScreen$14$1 extends ClickListener {
  final OnlinePlayersListUpdater this$1;
  final LobbySocket.OnlinePlayerInfo val$pi;
  
  PvpArenaScreen$14$1(final OnlinePlayersListUpdater this$1, final LobbySocket.OnlinePlayerInfo val$pi) {
    super();
    this.this$1 = this$1;
    this.val$pi = val$pi;
  }
  
  @Override
  public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
    if (button == 0) {
      Game.settings().getDonateId().equals(String.valueOf(this.val$pi.getDonid()));
      // The dialog names the player already asked when askedForPvpInfo is set, and falls back to
      // this row's player otherwise.
      String callDescription = this.val$pi.getComplexName();
      if (this.this$1.screen.askedForPvpInfo != null) {
        callDescription = this.this$1.screen.askedForPvpInfo.getComplexName();
      }
      Game.dialogs().showConfirmMessageBox(I18n.PVP_CANCEL_REQUEST.get(), new StringBuilder().append(I18n.PVP_CANCEL_REQUEST_EXT.get()).append(callDescription).append("?").toString(), I18n.YES.get(), I18n.NO.get(), new Runnable() {
        @Override
        public void run() {
          // Cancelling on the socket comes before clearing the screen field, and both happen
          // before the box is removed.
          Game.connection().getLobbySocket().pvpCancelDirectRequest();
          Game.screens().getPvpArenaScreen().setAskedForPvpInfoNull();
          Game.dialogs().removeConfirmMessageBox();
        }
      }, new Runnable() {
        @Override
        public void run() {
          Game.dialogs().removeConfirmMessageBox();
        }
      }, null);
    }
    return false;
  }
}
