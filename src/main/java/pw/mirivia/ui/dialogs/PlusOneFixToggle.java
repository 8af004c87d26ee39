package pw.mirivia.ui.dialogs;

/**
 * Delegates the plus-one toggle entirely to the menu's plusOneFix handler.
 */
class PlusOneFixToggle implements Runnable {

    final SettingsMenu menu;

    PlusOneFixToggle(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.plusOneFix();
    }
}
