package pw.mirivia.ui.dialogs;

/**
 * Delegates to the menu's setAutoFeedWsecondMode handler.
 */
class AutoFeedWsecondModeToggle implements Runnable {

    final SettingsMenu menu;

    AutoFeedWsecondModeToggle(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.setAutoFeedWsecondMode();
    }
}
