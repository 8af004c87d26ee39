/*
 * Reports the Arabic messages check box state by reading Game.settings().isShowArabicMessages() on
 * each isChecked call, so it follows the current setting value.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class ArabicMessagesCheck implements CheckBox.CheckAction {

    final SettingsMenu settingsMenu;

    ArabicMessagesCheck(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().isShowArabicMessages();
    }

}
