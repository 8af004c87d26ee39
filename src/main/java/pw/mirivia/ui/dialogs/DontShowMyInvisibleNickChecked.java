package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

/**
 * Reflects the don't-show-my-invisible-nick setting, read fresh from Game.settings() on every
 * query.
 */
class DontShowMyInvisibleNickChecked implements CheckBox.CheckAction {

    final SettingsMenu menu;

    DontShowMyInvisibleNickChecked(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().isDontShowMyInvisibleNick();
    }
}
