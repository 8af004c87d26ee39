package pw.mirivia.ui.dialogs;

/**
 * Toggle action; the menu decides how night mode changes and persists.
 */
class NightModeToggle implements Runnable {

    final SettingsMenu menu;

    NightModeToggle(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.nightMode();
    }
}
