/*
 * Runnable that selects PLAYERS_ONLY by passing it to the menu's textureCaching method rather than
 * writing the settings directly.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Settings;

class SettingsMenu$221
    implements Runnable {
    final SettingsMenu menu;

    SettingsMenu$221( final SettingsMenu settingsMenu ) {
        super();
        menu = settingsMenu;
    }

    @Override
    public void run() {
        menu.textureCaching( Settings.TextureCachingSetting.PLAYERS_ONLY );
    }
}
