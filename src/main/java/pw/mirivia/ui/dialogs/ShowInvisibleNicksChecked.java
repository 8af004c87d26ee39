package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

/**
 * Reflects the show-invisible-nicks setting, read fresh from Game.settings() on every query.
 */
class ShowInvisibleNicksChecked implements CheckBox.CheckAction {

    final SettingsMenu menu;

    ShowInvisibleNicksChecked(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().isShowInvisibleNicks();
    }
}
