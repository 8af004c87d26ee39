/*
 * Left-click handler for a player's public stake, opening a confirmation whose text says the
 * user's PvP balance is too low and shows both the stake and that balance. Confirming runs
 * PvpArenaScreen$14$2$1, which leads to the balance conversion box, and declining runs
 * PvpArenaScreen$14$2$2, which only closes it. The user's own row and stakes of zero or less open
 * nothing.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import pw.mirivia.engine.Game;
import pw.mirivia.network.LobbySocket;
import pw.mirivia.resources.I18n;

class PvpArenaScreen$14$2
  extends ClickListener
{
  final LobbySocket.OnlinePlayerInfo info;
  final OnlinePlayersListUpdater outer;

  PvpArenaScreen$14$2(final OnlinePlayersListUpdater outer, final LobbySocket.OnlinePlayerInfo info)
  {
    this.outer = outer;this.info = info;
  }
  
  @Override
  public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
  {
    if (button == 0)
    {
      // The own-row check compares the settings donate ID with the donid as text, so donid 42
      // matches "42".
      if (Game.settings().getDonateId().equals(String.valueOf(this.info.getDonid()))) {
        return false;
      }
      if (this.info.getStake() <= 0) {
        return false;
      }
      // With stake 50 and balance 10 the body reads: name, reply text, 50, points label, a space,
      // low-balance text, then "(10", points label and ")".
      Game.dialogs().showConfirmMessageBox(I18n.PVP_INVITE_MESSAGE.get(), this.info.getComplexName() + I18n.PVP_YOU_REPLY_TO_PUBLIC_STAKE.get() + this.info.getStake() + I18n.PVP_PTS.get() + " " + I18n.PVP_DONT_HAVE_ENOUGH_BALANCE.get() + "(" + Game.connection().getLobbySocket().getBalance_pvp_of_logged_user() + I18n.PVP_PTS.get() + ")", I18n.PVP_GET_PVP_BALANCE.get(), I18n.PVP_I_DONT_WANT.get(), new PvpArenaScreen$14$2$1(this), new PvpArenaScreen$14$2$2(this), null);
    }
    return false;
  }
}
