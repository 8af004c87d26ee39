/*
 * Runs the Dutch messages option: it returns early while the menu's showDutchMessages control is
 * disabled, and otherwise calls SettingsMenu.showDutchMessages().
 */
package pw.mirivia.ui.dialogs;

class DutchMessagesAction implements Runnable {

    final SettingsMenu settingsMenu;

    DutchMessagesAction(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public void run() {
        if (settingsMenu.showDutchMessages.isDisabled()) {
            return;
        }
        settingsMenu.showDutchMessages();
    }

}
