package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

/**
 * Windowed means neither fullscreen nor borderless is set; if either flag is on, this box is
 * unchecked.
 */
class WindowedChecked implements CheckBox.CheckAction {

    final SettingsMenu menu;

    WindowedChecked(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean isChecked() {
        if (!Game.settings().isFullscreen() && !Game.settings().isBorderless()) {
            return true;
        }
        return false;
    }
}
