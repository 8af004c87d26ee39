package pw.mirivia.screens;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.b_2;
import com.badlogic.gdx.scenes.scene2d.f;

import pw.mirivia.ui.components.Button;

/**
 * Hover feedback for the got-called icon: keeps it pressed while the pointer is over it and
 * releases it on exit.
 */
class PvpArenaScreen$14$11 extends h {
  final pw.mirivia.screens.PvpArenaScreen$14 this$1;
  final Button val$youGotCalledIcon;
  
  PvpArenaScreen$14$11(final PvpArenaScreen$14 this$1, final Button val$youGotCalledIcon) {
    super();
    this.this$1 = this$1;
    this.val$youGotCalledIcon = val$youGotCalledIcon;
  }
  
  @Override
  public void enter(final f event, final float x, final float y, final int pointer, final b_2 actor) {
    super.enter(event, x, y, pointer, actor);
    this.val$youGotCalledIcon.setHardPressed(true);
  }
  
  @Override
  public void exit(final f event, final float x, final float y, final int pointer, final b_2 toActor) {
    super.exit(event, x, y, pointer, toActor);
    this.val$youGotCalledIcon.setHardPressed(false);
  }
}
