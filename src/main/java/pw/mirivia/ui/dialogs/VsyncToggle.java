package pw.mirivia.ui.dialogs;

/**
 * Delegates the vsync toggle entirely to the menu.
 */
class VsyncToggle implements Runnable {

    final SettingsMenu menu;

    VsyncToggle(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.vsync();
    }
}
