/*
 * Hover listener that shows an icon button as hard-pressed while the pointer is over the listened
 * actor, and releases it when the pointer leaves.
 */
package pw.mirivia.screens;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import pw.mirivia.ui.components.Button;

class PvpArenaScreen$13$1 extends ClickListener {

    final Button someoneIcalledIcon;

    final PvpArenaScreen$13 outer;

    PvpArenaScreen$13$1(final PvpArenaScreen$13 outer, final Button someoneIcalledIcon) {
        super();
        this.outer = outer;
        this.someoneIcalledIcon = someoneIcalledIcon;
    }

    @Override
    public void enter(final InputEvent event, final float x, final float y, final int pointer, final Actor fromActor) {
        // The superclass call runs first, so ClickListener's own over-state is updated before the
        // icon changes.
        super.enter(event, x, y, pointer, fromActor);
        someoneIcalledIcon.setHardPressed(true);
    }

    @Override
    public void exit(final InputEvent event, final float x, final float y, final int pointer, final Actor fromActor) {
        super.exit(event, x, y, pointer, fromActor);
        someoneIcalledIcon.setHardPressed(false);
    }
}
