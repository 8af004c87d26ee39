/*
 * Runs the Arabic messages option: it returns early while the menu's showArabicMessages control is
 * disabled, and otherwise calls SettingsMenu.showArabicMessages().
 */
package pw.mirivia.ui.dialogs;

class ArabicMessagesAction implements Runnable {

    final SettingsMenu settingsMenu;

    ArabicMessagesAction(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public void run() {
        if (settingsMenu.showArabicMessages.isDisabled()) {
            return;
        }
        settingsMenu.showArabicMessages();
    }

}
