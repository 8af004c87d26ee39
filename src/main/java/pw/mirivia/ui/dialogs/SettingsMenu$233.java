/*
 * Runnable that delegates to stickersDownloadEnable on the captured menu, passing no arguments.
 */
package pw.mirivia.ui.dialogs;

class SettingsMenu$233
    implements Runnable {
    final SettingsMenu menu;

    SettingsMenu$233( final SettingsMenu settingsMenu ) {
        super();
        menu = settingsMenu;
    }

    @Override
    public void run() {
        menu.stickersDownloadEnable();
    }
}
