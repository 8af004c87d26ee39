/*
 * Runnable that writes "rus" as the proxy mode into the global settings; the captured menu field
 * is never read.
 */
package pw.mirivia.ui.dialogs;

import pw.mirivia.engine.Game;

class SettingsMenu$23
    implements Runnable {
    final SettingsMenu menu;

    SettingsMenu$23( final SettingsMenu settingsMenu ) {
        super();
        menu = settingsMenu;
    }

    @Override
    public void run() {
        Game.settings().setProxyMode( "rus" );
    }
}
