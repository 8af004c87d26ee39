/*
 * Selects the normal crosshair size by passing the literal "normal" to SettingsMenu.crosshairSize,
 * matching the string CrosshairSizeNormalCheck tests.
 */
package pw.mirivia.ui.dialogs;

class CrosshairSizeNormalAction implements Runnable {

    final SettingsMenu settingsMenu;

    CrosshairSizeNormalAction(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public void run() {
        settingsMenu.crosshairSize("normal");
    }

}
