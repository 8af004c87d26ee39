package pw.mirivia.ui.dialogs;

/**
 * Delegates the AZERTY toggle entirely to the menu.
 */
class AzertyFixToggle implements Runnable {

    final SettingsMenu menu;

    AzertyFixToggle(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.azertyFix();
    }
}
