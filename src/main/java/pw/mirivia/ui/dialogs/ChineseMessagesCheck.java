/*
 * Reports the Chinese messages check box state by reading Game.settings().isShowChineseMessages()
 * on each isChecked call, so it follows the current setting value.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class ChineseMessagesCheck implements CheckBox.CheckAction {

    final SettingsMenu settingsMenu;

    ChineseMessagesCheck(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().isShowChineseMessages();
    }

}
