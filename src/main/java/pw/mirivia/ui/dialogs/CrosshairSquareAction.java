/*
 * Selects the square crosshair by passing the literal "square" to SettingsMenu.crosshairType, the
 * same string CrosshairSquareCheck compares against.
 */
package pw.mirivia.ui.dialogs;

class CrosshairSquareAction implements Runnable {

    final SettingsMenu settingsMenu;

    CrosshairSquareAction(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public void run() {
        settingsMenu.crosshairType("square");
    }

}
