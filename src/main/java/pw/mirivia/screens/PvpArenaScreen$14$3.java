/*
 * Left-click handler for a player's public stake: after skipping the user's own row and stakes of
 * zero or less, it asks for confirmation with the stake in points. Confirming runs
 * PvpArenaScreen$14$3$1, which sends the stake accept, and declining runs PvpArenaScreen$14$3$2,
 * which only closes the box.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import pw.mirivia.engine.Game;
import pw.mirivia.network.LobbySocket;
import pw.mirivia.resources.I18n;

class PvpArenaScreen$14$3
  extends ClickListener
{
  final LobbySocket.OnlinePlayerInfo info;
  final OnlinePlayersListUpdater outer;

  PvpArenaScreen$14$3(final OnlinePlayersListUpdater outer, final LobbySocket.OnlinePlayerInfo info)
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
      // A stake of 0 or below opens no dialog at all.
      if (this.info.getStake() <= 0) {
        return false;
      }
      Game.dialogs().showConfirmMessageBox(I18n.PVP_INVITE_MESSAGE.get(), this.info.getComplexName() + I18n.PVP_YOU_REPLY_TO_PUBLIC_STAKE.get() + this.info.getStake() + I18n.PVP_PTS.get(), I18n.PVP_YES_LETS_FIGHT.get(), I18n.PVP_I_DONT_WANT.get(), new PvpArenaScreen$14$3$1(this), new PvpArenaScreen$14$3$2(this), null);
    }
    return false;
  }
}
