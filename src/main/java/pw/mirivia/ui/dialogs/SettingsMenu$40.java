/*
 * Check-box state source that reads the coordinate-grid flag straight from the game settings each
 * time it is asked.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class SettingsMenu$40
implements CheckBox.CheckAction {
    final SettingsMenu this$0;

    SettingsMenu$40(SettingsMenu this$0) {
        this.this$0 = this$0;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().isCoordinateGrid();
    }
}
