package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

/**
 * Checked means rotation is disabled; reads the setting fresh from Game.settings() each time.
 */
class DisableRotatingSkinsChecked implements CheckBox.CheckAction {

    final SettingsMenu menu;

    DisableRotatingSkinsChecked(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().isDisableRotatingSkins();
    }
}
