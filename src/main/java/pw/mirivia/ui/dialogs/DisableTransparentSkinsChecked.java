package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

/**
 * Checked means transparency is disabled; reads the setting fresh from Game.settings() each time.
 */
class DisableTransparentSkinsChecked implements CheckBox.CheckAction {

    final SettingsMenu menu;

    DisableTransparentSkinsChecked(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().isDisableTransparentSkins();
    }
}
