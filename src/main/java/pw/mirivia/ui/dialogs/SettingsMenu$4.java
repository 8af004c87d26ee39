package pw.mirivia.ui.dialogs;

import com.badlogic.gdx.scenes.scene2d.b.h;
import com.badlogic.gdx.scenes.scene2d.f;

/**
 * Click listener with an empty handler, so clicks on its target have no effect here.
 */
class SettingsMenu$4
extends h {
    final SettingsMenu this$0;

    SettingsMenu$4(SettingsMenu this$0) {
        super();
        this.this$0 = this$0;
    }

    @Override
    public void clicked(f event, float x, float y) {
        // Intentionally does nothing.
    }
}
