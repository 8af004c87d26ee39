/*
 * Left-click handler for a player's public free call: unless the row is the user's own, it asks
 * whether to accept the call. Confirming runs PvpArenaScreen$14$4$1, which sends a direct accept
 * without stake, and declining runs PvpArenaScreen$14$4$2, which closes the box. No stake value is
 * read here, unlike the stake handlers.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import pw.mirivia.engine.Game;
import pw.mirivia.network.LobbySocket;
import pw.mirivia.resources.I18n;

class PvpArenaScreen$14$4
  extends ClickListener
{
  final LobbySocket.OnlinePlayerInfo info;
  final OnlinePlayersListUpdater outer;

  PvpArenaScreen$14$4(final OnlinePlayersListUpdater outer, final LobbySocket.OnlinePlayerInfo info)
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
      Game.dialogs().showConfirmMessageBox(I18n.PVP_INVITE_MESSAGE.get(), this.info.getComplexName() + I18n.PVP_PUBLIC_FREE_CALL_WILL_YOU_ACCEPT.get(), I18n.PVP_YES_LETS_FIGHT.get(), I18n.PVP_I_DONT_WANT.get(), new PvpArenaScreen$14$4$1(this), new PvpArenaScreen$14$4$2(this), null);
    }
    return false;
  }
}
