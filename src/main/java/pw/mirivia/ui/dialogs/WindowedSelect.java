package pw.mirivia.ui.dialogs;

/**
 * Passes mode code "w" to the menu, the code paired with the windowed checkbox.
 */
class WindowedSelect implements Runnable {

    final SettingsMenu menu;

    WindowedSelect(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.setVideoMode("w");
    }
}
