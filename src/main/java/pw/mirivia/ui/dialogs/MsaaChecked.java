package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

/**
 * MSAA flag is read from Game.settings() on each query, never cached.
 */
class MsaaChecked implements CheckBox.CheckAction {

    final SettingsMenu menu;

    MsaaChecked(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().isMsaa();
    }
}
