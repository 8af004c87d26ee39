/*
 * Selects the large crosshair size by passing the literal "large" to SettingsMenu.crosshairSize,
 * matching the string CrosshairSizeLargeCheck tests.
 */
package pw.mirivia.ui.dialogs;

class CrosshairSizeLargeAction implements Runnable {

    final SettingsMenu settingsMenu;

    CrosshairSizeLargeAction(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public void run() {
        settingsMenu.crosshairSize("large");
    }

}
