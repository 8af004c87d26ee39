/*
 * Checkbox state provider that reports checked only while the global texture caching setting is
 * PLAYERS_ONLY, the same value SettingsMenu$221 passes to textureCaching.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;
import pw.mirivia.engine.Settings;
import pw.mirivia.ui.components.CheckBox;

class SettingsMenu$220
    implements CheckBox.CheckAction {
    final SettingsMenu menu;

    SettingsMenu$220( final SettingsMenu settingsMenu ) {
        super();
        menu = settingsMenu;
    }

    @Override
    public boolean isChecked() {
        return Game.settings().getTextureCaching() == Settings.TextureCachingSetting.PLAYERS_ONLY;
    }
}
