package pw.mirivia.ui.dialogs;

/**
 * Delegates the small-interface toggle entirely to the menu.
 */
class SmallInterfaceToggle implements Runnable {

    final SettingsMenu menu;

    SmallInterfaceToggle(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.smallInterface();
    }
}
