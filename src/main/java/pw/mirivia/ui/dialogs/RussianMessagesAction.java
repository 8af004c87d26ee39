/*
 * Runs the Russian messages option: it returns early while the menu's showRussianMessages control
 * is disabled, and otherwise calls SettingsMenu.showRussianMessages().
 */
package pw.mirivia.ui.dialogs;

class RussianMessagesAction implements Runnable {

    final SettingsMenu settingsMenu;

    RussianMessagesAction(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public void run() {
        if (settingsMenu.showRussianMessages.isDisabled()) {
            return;
        }
        settingsMenu.showRussianMessages();
    }

}
