/*
 * Runnable that delegates to skinsDownloadEnable on the captured menu, passing no arguments.
 */
package pw.mirivia.ui.dialogs;

class SettingsMenu$231
    implements Runnable {
    final SettingsMenu menu;

    SettingsMenu$231( final SettingsMenu settingsMenu ) {
        super();
        menu = settingsMenu;
    }

    @Override
    public void run() {
        menu.skinsDownloadEnable();
    }
}
