/*
 * Runs the French messages option: it returns early while the menu's showFrenchMessages control is
 * disabled, and otherwise calls SettingsMenu.showFrenchMessages().
 */
package pw.mirivia.ui.dialogs;

class FrenchMessagesAction implements Runnable {

    final SettingsMenu settingsMenu;

    FrenchMessagesAction(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public void run() {
        if (settingsMenu.showFrenchMessages.isDisabled()) {
            return;
        }
        settingsMenu.showFrenchMessages();
    }

}
