/*
 * Runnable that calls the owning menu's scrollChat, but only while the menu's interactiveChat
 * control is not disabled.
 */
package pw.mirivia.ui.dialogs;

class SettingsMenu$95 implements Runnable {
    final SettingsMenu settingsMenu;
    
    SettingsMenu$95(SettingsMenu menu) {
        this.settingsMenu = menu;
    }
    
    @Override
    public void run() {
        if (!this.settingsMenu.interactiveChat.isDisabled()) {
            this.settingsMenu.scrollChat();
        }
    }
}
