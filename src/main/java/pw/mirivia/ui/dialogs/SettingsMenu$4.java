/*
 * Click listener whose clicked callback performs no action. The inherited ClickListener handling
 * of press and hover still runs for the actor it is attached to.
 */
package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

class SettingsMenu$4
extends ClickListener {
    final SettingsMenu this$0;

    SettingsMenu$4(SettingsMenu this$0) {
        super();
        this.this$0 = this$0;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Intentionally does nothing.
    }
}
