/*
 * Runnable that calls the menu's showPlayerEnters method only when the menu's showPlayerEnters
 * control is not disabled; otherwise running it does nothing.
 */
package pw.mirivia.ui.dialogs;

class SettingsMenu$97 implements Runnable {
    final SettingsMenu settingsMenu;
    
    SettingsMenu$97(SettingsMenu menu) {
        this.settingsMenu = menu;
    }
    
    @Override
    public void run() {
        if (!this.settingsMenu.showPlayerEnters.isDisabled()) {
            this.settingsMenu.showPlayerEnters();
        }
    }
}
