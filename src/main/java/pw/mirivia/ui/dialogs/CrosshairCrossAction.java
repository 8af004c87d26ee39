/*
 * Selects the cross crosshair by passing the literal "cross" to SettingsMenu.crosshairType, the
 * same string CrosshairCrossCheck compares against.
 */
package pw.mirivia.ui.dialogs;

class CrosshairCrossAction implements Runnable {

    final SettingsMenu settingsMenu;

    CrosshairCrossAction(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public void run() {
        settingsMenu.crosshairType("cross");
    }

}
