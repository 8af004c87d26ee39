package pw.mirivia.ui.dialogs;

/**
 * Passes mode code "wfs" to the menu, the code paired with the borderless checkbox.
 */
class FullscreenBorderlessSelect implements Runnable {

    final SettingsMenu menu;

    FullscreenBorderlessSelect(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.setVideoMode("wfs");
    }
}
