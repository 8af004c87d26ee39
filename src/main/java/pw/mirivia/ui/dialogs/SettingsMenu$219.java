/*
 * Runnable that selects NOT_CACHE by passing it to the menu's textureCaching method rather than
 * writing the settings directly.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Settings;

class SettingsMenu$219
    implements Runnable {
    final SettingsMenu menu;

    SettingsMenu$219( final SettingsMenu settingsMenu ) {
        super();
        menu = settingsMenu;
    }

    @Override
    public void run() {
        menu.textureCaching( Settings.TextureCachingSetting.NOT_CACHE );
    }
}
