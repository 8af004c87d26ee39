/*
 * Runnable that delegates to showBlobBorders on the captured menu, passing no arguments.
 */
package pw.mirivia.ui.dialogs;

class SettingsMenu$226
    implements Runnable {
    final SettingsMenu menu;

    SettingsMenu$226( final SettingsMenu settingsMenu ) {
        super();
        menu = settingsMenu;
    }

    @Override
    public void run() {
        menu.showBlobBorders();
    }
}
