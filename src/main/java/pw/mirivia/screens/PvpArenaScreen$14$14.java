package pw.mirivia.screens;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.f;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Threads;

/**
 * Left click stops the looking state, then refreshes the online list after a 100 ms delay.
 */
class PvpArenaScreen$14$14 extends h {
  final pw.mirivia.screens.PvpArenaScreen$14 this$1;
  
  PvpArenaScreen$14$14(final PvpArenaScreen$14 this$1) {
    super();
    this.this$1 = this$1;
  }
  
  @Override
  public boolean touchDown(final f event, final float x, final float y, final int pointer, final int button) {
    if (button == 0) {
      Game.connection().getLobbySocket().cancelLookingState();
      // The delay gives the cancel time to take effect before the list is rebuilt.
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
