package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

/**
 * Checks only the fullscreen flag, so it is also checked when borderless is on alongside.
 */
class FullscreenChecked implements CheckBox.CheckAction {

    final SettingsMenu menu;

    FullscreenChecked(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().isFullscreen();
    }
}
