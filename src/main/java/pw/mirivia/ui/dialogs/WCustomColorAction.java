/*
 * Passes this custom color toggle straight to SettingsMenu.wCustomColorEnabled(), with no checks
 * of its own.
 */
package pw.mirivia.ui.dialogs;

class WCustomColorAction implements Runnable {

    final SettingsMenu settingsMenu;

    WCustomColorAction(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public void run() {
        settingsMenu.wCustomColorEnabled();
    }

}
