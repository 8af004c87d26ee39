/*
 * Reports the French messages check box state by reading Game.settings().isShowFrenchMessages() on
 * each isChecked call, so it follows the current setting value.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class FrenchMessagesCheck implements CheckBox.CheckAction {

    final SettingsMenu settingsMenu;

    FrenchMessagesCheck(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().isShowFrenchMessages();
    }

}
