package pw.mirivia.ui.dialogs;

/**
 * Runs the menu's stop-on-release handler; holds no state besides the menu.
 */
class StopOnReleaseAction implements Runnable {

    final SettingsMenu menu;

    StopOnReleaseAction(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.stopOnRelease();
    }
}
