/*
 * Reports a checkbox's checked state by reading isShowEnglishMessages from the global game
 * settings on every call, so the box shows the stored value.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.ui.components.CheckBox;

class SettingsMenu$98 implements CheckBox.CheckAction {
    final SettingsMenu settingsMenu;
    
    SettingsMenu$98(SettingsMenu menu) {
        this.settingsMenu = menu;
    }
    
    @Override
    public boolean isChecked() {
        return Game.settings().isShowEnglishMessages();
    }
}
