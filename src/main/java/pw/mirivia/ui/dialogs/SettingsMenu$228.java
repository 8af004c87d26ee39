/*
 * Runnable that delegates to stickersPermanent on the captured menu, passing no arguments.
 */
package pw.mirivia.ui.dialogs;

class SettingsMenu$228
    implements Runnable {
    final SettingsMenu menu;

    SettingsMenu$228( final SettingsMenu settingsMenu ) {
        super();
        menu = settingsMenu;
    }

    @Override
    public void run() {
        menu.stickersPermanent();
    }
}
