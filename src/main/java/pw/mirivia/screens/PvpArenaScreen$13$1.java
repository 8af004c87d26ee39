package pw.mirivia.screens;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.b_2;
import com.badlogic.gdx.scenes.scene2d.f;

import pw.mirivia.ui.components.Button;

/**
 * Highlights the request icon while the pointer is over the row, and clears it on exit.
 */
class PvpArenaScreen$13$1 extends h {

    final Button someoneIcalledIcon;

    final PvpArenaScreen$13 outer;

    PvpArenaScreen$13$1(final PvpArenaScreen$13 outer, final Button someoneIcalledIcon) {
        super();
        this.outer = outer;
        this.someoneIcalledIcon = someoneIcalledIcon;
    }

    @Override
    public void enter(final f event, final float x, final float y, final int pointer, final b_2 fromActor) {
        super.enter(event, x, y, pointer, fromActor);
        someoneIcalledIcon.setHardPressed(true);
    }

    @Override
    public void exit(final f event, final float x, final float y, final int pointer, final b_2 fromActor) {
        super.exit(event, x, y, pointer, fromActor);
        someoneIcalledIcon.setHardPressed(false);
    }
}
