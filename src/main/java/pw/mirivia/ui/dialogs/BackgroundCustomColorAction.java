/*
 * Passes the background custom color toggle straight to
 * SettingsMenu.backgroundCustomColorEnabled(), with no checks of its own.
 */
package pw.mirivia.ui.dialogs;

class BackgroundCustomColorAction implements Runnable {

    final SettingsMenu settingsMenu;

    BackgroundCustomColorAction(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public void run() {
        settingsMenu.backgroundCustomColorEnabled();
    }

}
