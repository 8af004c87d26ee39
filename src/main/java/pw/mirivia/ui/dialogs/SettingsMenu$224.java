/*
 * Runnable that, only while the menu's clearCache control is enabled, disposes skin textures and
 * then clears the skin cache.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;

class SettingsMenu$224
    implements Runnable {
    final SettingsMenu menu;

    SettingsMenu$224( final SettingsMenu settingsMenu ) {
        super();
        menu = settingsMenu;
    }

    @Override
    public void run() {
        if( !menu.clearCache.isDisabled() ) {
            Game.skins().disposeTextures();
            Game.skins().clearCache();
            // Disabling the control turns every later run into a no-op until other code enables it
            // again.
            menu.clearCache.setDisabled( true );
        }
    }
}
