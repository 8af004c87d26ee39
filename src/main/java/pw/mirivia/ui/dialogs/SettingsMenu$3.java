/*
 * Drag listener that moves the settings menu with the pointer. On drag start it records where the
 * pointer grabbed the menu. On each drag event it shifts the menu by how far the pointer has moved
 * from that grab point.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

class SettingsMenu$3
extends DragListener {
    /**
     * Pointer position at drag start, in the event's coordinates. It is the anchor that each later
     * drag delta is measured from.
     */
    private float offsetX;
    private float offsetY;
    final SettingsMenu this$0;

    SettingsMenu$3(SettingsMenu this$0) {
        super();
        this.this$0 = this$0;
    }

    public void dragStart(InputEvent event, float x, float y, int pointer) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public void drag(InputEvent event, float x, float y, int pointer) {
        // Moving by the pointer's distance from the grab point keeps that point under the pointer.
        // For example, a grab at (10, 5) and a pointer now at (14, 3) give moveBy(4, -2).
        this.this$0.moveBy(x - this.offsetX, y - this.offsetY);
    }
}
