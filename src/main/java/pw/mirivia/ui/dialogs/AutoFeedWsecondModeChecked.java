package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox.CheckAction;

/**
 * Reflects the second auto-feed W mode, read fresh from Game.settings() on every query.
 */
class AutoFeedWsecondModeChecked implements CheckAction {

    final SettingsMenu menu;

    AutoFeedWsecondModeChecked(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().isAutoFeedWsecondMode();
    }
}
