/*
 * Runnable that delegates to disableGrid on the captured menu, with no arguments.
 */
package pw.mirivia.ui.dialogs;

class SettingsMenu$235
    implements Runnable {
    final SettingsMenu menu;

    SettingsMenu$235( final SettingsMenu settingsMenu ) {
        super();
        menu = settingsMenu;
    }

    @Override
    public void run() {
        menu.disableGrid();
    }
}
