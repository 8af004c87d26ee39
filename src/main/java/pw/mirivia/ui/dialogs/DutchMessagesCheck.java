/*
 * Reports the Dutch messages check box state by reading Game.settings().isShowDutchMessages() on
 * each isChecked call, so it follows the current setting value.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class DutchMessagesCheck implements CheckBox.CheckAction {

    final SettingsMenu settingsMenu;

    DutchMessagesCheck(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().isShowDutchMessages();
    }

}
