package pw.mirivia.ui.dialogs;

/**
 * Delegates the show-invisible-nicks toggle entirely to the menu.
 */
class ShowInvisibleNicksToggle implements Runnable {

    final SettingsMenu menu;

    ShowInvisibleNicksToggle(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.showInvisibleNicks();
    }
}
