package pw.mirivia.ui.dialogs;

/**
 * Delegates the two-finger-zoom toggle entirely to the menu.
 */
class TwoFingersZoomToggle implements Runnable {

    final SettingsMenu menu;

    TwoFingersZoomToggle(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.twoFingersZoom();
    }
}
