/*
 * Runs the Chinese messages option: it returns early while the menu's showChineseMessages control
 * is disabled, and otherwise calls SettingsMenu.showChineseMessages().
 */
package pw.mirivia.ui.dialogs;

class ChineseMessagesAction implements Runnable {

    final SettingsMenu settingsMenu;

    ChineseMessagesAction(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public void run() {
        if (settingsMenu.showChineseMessages.isDisabled()) {
            return;
        }
        settingsMenu.showChineseMessages();
    }

}
