/*
 * Checkbox state provider that reports checked only while the global texture caching setting is
 * ALL, the same value SettingsMenu$223 passes to textureCaching.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Settings;
import pw.mirivia.ui.components.CheckBox;

class SettingsMenu$222
    implements CheckBox.CheckAction {
    final SettingsMenu menu;

    SettingsMenu$222( final SettingsMenu settingsMenu ) {
        super();
        menu = settingsMenu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().getTextureCaching() == Settings.TextureCachingSetting.ALL;
    }
}
