/*
 * Check-box state source that reads the invisible-buttons flag straight from the game settings
 * each time it is asked.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class SettingsMenu$44
implements CheckBox.CheckAction {
    final SettingsMenu this$0;

    SettingsMenu$44(SettingsMenu this$0) {
        this.this$0 = this$0;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().isInvisibleButtons();
    }
}
