/*
 * Click listener for a row of the online players list that, on a right-button press, appends the
 * row player's name and a comma to the screen's chat input through the list updater.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import pw.mirivia.network.LobbySocket;

  class PvpArenaScreen$14$17 extends ClickListener
  {
    final LobbySocket.OnlinePlayerInfo info;
    final OnlinePlayersListUpdater outer;

    PvpArenaScreen$14$17(final OnlinePlayersListUpdater outer, final LobbySocket.OnlinePlayerInfo info)
    {
      this.outer = outer;this.info = info;
    }
    
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
    {
      // Right click puts the player's name into the chat input
      if (button == 1)
      {
        this.outer.screen.chatPanel.appendChat(info.getComplexName() + ", ");
      }
      // Returning false without calling super means ClickListener records no press here, so this
      // listener gets no touchUp or clicked for it.
      return false;
    }
  }
