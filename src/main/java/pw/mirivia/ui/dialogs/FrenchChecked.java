package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;
import pw.mirivia.ui.components.CheckBox;

/**
 * Checked only when the stored language is exactly FR; any other value leaves it unchecked.
 */
class FrenchChecked implements CheckBox.CheckAction {

    final SettingsMenu menu;

    FrenchChecked(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean isChecked() {
        if (Game.settings().getLanguage() == I18n.Language.FR) {
            return true;
        }
        return false;
    }
}
