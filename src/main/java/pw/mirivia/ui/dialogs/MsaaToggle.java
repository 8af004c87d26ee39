package pw.mirivia.ui.dialogs;

/**
 * Delegates the MSAA toggle entirely to the menu.
 */
class MsaaToggle implements Runnable {

    final SettingsMenu menu;

    MsaaToggle(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.msaa();
    }
}
