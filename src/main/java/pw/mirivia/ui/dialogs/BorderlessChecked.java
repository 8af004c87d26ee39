package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

/**
 * Checked only when both fullscreen and borderless are set; borderless alone does not count.
 */
class BorderlessChecked implements CheckBox.CheckAction {

    final SettingsMenu menu;

    BorderlessChecked(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean isChecked() {
        if (Game.settings().isFullscreen() && Game.settings().isBorderless()) {
            return true;
        }
        return false;
    }
}
