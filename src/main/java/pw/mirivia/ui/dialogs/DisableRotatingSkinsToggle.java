package pw.mirivia.ui.dialogs;

/**
 * Delegates the disable-rotating-skins toggle entirely to the menu.
 */
class DisableRotatingSkinsToggle implements Runnable {

    final SettingsMenu menu;

    DisableRotatingSkinsToggle(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.disableRotatingSkins();
    }
}
