package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

/**
 * Reads the night-mode flag live from Game.settings(), so the box follows the stored setting.
 */
class NightModeChecked implements CheckBox.CheckAction {

    final SettingsMenu menu;

    NightModeChecked(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().isNightMode();
    }
}
