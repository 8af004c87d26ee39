/*
 * On a button 0 press, cancels the public stake through the lobby socket and writes the localized
 * cancellation notice into the PvP chat.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;

class PvpArenaScreen$14$15 extends ClickListener {
  final OnlinePlayersListUpdater this$1;
  
  PvpArenaScreen$14$15(final OnlinePlayersListUpdater this$1) {
    super();
    this.this$1 = this$1;
  }
  
  @Override
  public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
    if (button == 0) {
      Game.connection().getLobbySocket().cancelPublicStake();
      // The chat line is drawn here on the client right after the cancel call, passing 1 as the
      // second argument.
      Game.connection().getLobbySocket().drawPvpChat(I18n.PVP_PUBLIC_STAKE_CANCELED.get(), 1);
    }
    return false;
  }
}
