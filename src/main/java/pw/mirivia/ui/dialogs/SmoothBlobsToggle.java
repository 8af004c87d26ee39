package pw.mirivia.ui.dialogs;

/**
 * Calls the menu's smoothBlobsDisappearance handler, matching the checkbox's setting.
 */
class SmoothBlobsToggle implements Runnable {

    final SettingsMenu menu;

    SmoothBlobsToggle(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.smoothBlobsDisappearance();
    }
}
