package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

/**
 * State is read from Game.settings() on each query, never cached here.
 */
class DrawCirclesChecked implements CheckBox.CheckAction {

    final SettingsMenu menu;

    DrawCirclesChecked(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().isDrawCircles();
    }
}
