package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;
import pw.mirivia.ui.components.CheckBox;

/**
 * Checked only when the stored language is exactly EN; any other language, including none, shows
 * it unchecked.
 */
class EnglishChecked implements CheckBox.CheckAction {

    final SettingsMenu menu;

    EnglishChecked(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean isChecked() {
        if (Game.settings().getLanguage() == I18n.Language.EN) {
            return true;
        }
        return false;
    }
}
