/*
 * Passes the bombs custom color toggle straight to SettingsMenu.bombsCustomColorEnabled(), with no
 * checks of its own.
 */
package pw.mirivia.ui.dialogs;

class BombsCustomColorAction implements Runnable {

    final SettingsMenu settingsMenu;

    BombsCustomColorAction(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public void run() {
        settingsMenu.bombsCustomColorEnabled();
    }

}
