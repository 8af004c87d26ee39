/*
 * Runnable that calls the menu's showEnglishMessages method only when the menu's
 * showEnglishMessages control is not disabled; otherwise running it does nothing.
 */
package pw.mirivia.ui.dialogs;

class SettingsMenu$99 implements Runnable {
    final SettingsMenu settingsMenu;
    
    SettingsMenu$99(SettingsMenu menu) {
        this.settingsMenu = menu;
    }
    
    @Override
    public void run() {
        if (!this.settingsMenu.showEnglishMessages.isDisabled()) {
            this.settingsMenu.showEnglishMessages();
        }
    }
}
