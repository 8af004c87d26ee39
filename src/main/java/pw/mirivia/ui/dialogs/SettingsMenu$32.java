/*
 * Check-box state source that reports the box as checked only while the language in the game
 * settings is I18n.Language.CN.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.resources.I18n;
import pw.mirivia.ui.components.CheckBox;

class SettingsMenu$32
implements CheckBox.CheckAction {
    final SettingsMenu this$0;

    SettingsMenu$32(SettingsMenu this$0) {
        this.this$0 = this$0;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().getLanguage() == I18n.Language.CN;
    }
}
