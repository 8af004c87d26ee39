package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

/**
 * Reads isAzertyFixOn from Game.settings() on each query, never cached.
 */
class AzertyFixChecked implements CheckBox.CheckAction {

    final SettingsMenu menu;

    AzertyFixChecked(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().isAzertyFixOn();
    }
}
