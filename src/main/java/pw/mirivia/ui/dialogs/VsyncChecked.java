package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

/**
 * Vsync flag is read from Game.settings() on each query, never cached.
 */
class VsyncChecked implements CheckBox.CheckAction {

    final SettingsMenu menu;

    VsyncChecked(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().isVsync();
    }
}
