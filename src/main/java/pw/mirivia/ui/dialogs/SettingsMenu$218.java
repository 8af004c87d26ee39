/*
 * Checkbox state provider that reports checked only while the global texture caching setting is
 * NOT_CACHE, the same value SettingsMenu$219 passes to textureCaching.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Settings;
import pw.mirivia.ui.components.CheckBox;

class SettingsMenu$218
    implements CheckBox.CheckAction {
    final SettingsMenu menu;

    SettingsMenu$218( final SettingsMenu settingsMenu ) {
        super();
        menu = settingsMenu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().getTextureCaching() == Settings.TextureCachingSetting.NOT_CACHE;
    }
}
