/*
 * Left-click handler for a direct call the user received: unless the row is the user's own, it
 * opens a confirmation whose text and actions depend on the call's stake. A positive stake pairs
 * PvpArenaScreen$14$5$1 (stake accept) with PvpArenaScreen$14$5$2 (reject), otherwise
 * PvpArenaScreen$14$5$3 (plain accept) pairs with PvpArenaScreen$14$5$4 (reject). Both decline
 * paths notify the caller, while the public-call handlers' cancel actions only close the box.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import pw.mirivia.engine.Game;
import pw.mirivia.network.LobbySocket;
import pw.mirivia.resources.I18n;

class PvpArenaScreen$14$5
  extends ClickListener
{
  final LobbySocket.OnlinePlayerInfo info;
  final OnlinePlayersListUpdater outer;

  PvpArenaScreen$14$5(final OnlinePlayersListUpdater outer, final LobbySocket.OnlinePlayerInfo info)
  {
    this.outer = outer;this.info = info;
  }
  
  @Override
  public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
  {
    if (button == 0)
    {
      if (Game.settings().getDonateId().equals(String.valueOf(this.info.getDonid()))) {
        return false;
      }
      // Stake 0 or below takes the free-call text, so no stake figure or points label is shown;
      // stake 30 shows the stake label, 30 and the points label.
      if (this.info.getStake() > 0) {
        Game.dialogs().showConfirmMessageBox(I18n.PVP_INVITE_MESSAGE.get(), this.info.getComplexName() + I18n.PVP_YOU_GOT_CALLED_WILL_YOU_ACCEPT_WITH_STAKES.get() + " " + I18n.PVP_STAKE.get() + this.info.getStake() + I18n.PVP_PTS.get(), I18n.PVP_YES_LETS_FIGHT.get(), I18n.PVP_I_DONT_WANT.get(), new PvpArenaScreen$14$5$1(this), new PvpArenaScreen$14$5$2(this), null);
      } else {
        Game.dialogs().showConfirmMessageBox(I18n.PVP_INVITE_MESSAGE.get(), this.info.getComplexName() + I18n.PVP_YOU_GOT_CALLED_WILL_YOU_ACCEPT.get(), I18n.PVP_YES_LETS_FIGHT.get(), I18n.PVP_I_DONT_WANT.get(), new PvpArenaScreen$14$5$3(this), new PvpArenaScreen$14$5$4(this), null);
      }
    }
    return false;
  }
}
