/*
 * On a button 0 press, tells the lobby socket to leave the looking state, then schedules a refresh
 * of the PvP arena's online view.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;

class PvpArenaScreen$14$14 extends ClickListener {
  final OnlinePlayersListUpdater this$1;
  
  PvpArenaScreen$14$14(final OnlinePlayersListUpdater this$1) {
    super();
    this.this$1 = this$1;
  }
  
  @Override
  public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
    if (button == 0) {
      Game.connection().getLobbySocket().cancelLookingState();
      // The refresh is posted with a delay argument of 100 rather than run at once, and it goes
      // through Game.screens() instead of the captured updater.
      Threads.postRunAfter(100L, new Runnable() {
        @Override
        public void run() {
          Game.screens().getPvpArenaScreen().updatePvpOnline();
        }
      });
    }
    return false;
  }
}
