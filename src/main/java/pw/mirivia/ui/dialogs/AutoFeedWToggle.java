package pw.mirivia.ui.dialogs;

/**
 * Delegates the auto-feed W toggle entirely to the menu's setAutoFeedW.
 */
class AutoFeedWToggle implements Runnable {

    final SettingsMenu menu;

    AutoFeedWToggle(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.setAutoFeedW();
    }
}
