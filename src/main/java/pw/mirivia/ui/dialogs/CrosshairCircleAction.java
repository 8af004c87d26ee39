/*
 * Selects the circle crosshair by passing the literal "circle" to SettingsMenu.crosshairType, the
 * same string CrosshairCircleCheck compares against.
 */
package pw.mirivia.ui.dialogs;

class CrosshairCircleAction implements Runnable {

    final SettingsMenu settingsMenu;

    CrosshairCircleAction(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public void run() {
        settingsMenu.crosshairType("circle");
    }

}
