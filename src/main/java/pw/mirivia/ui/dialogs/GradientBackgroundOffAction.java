/*
 * Turns the gradient background off by calling SettingsMenu.gradientBg(false);
 * GradientBackgroundOnAction passes true instead.
 */
package pw.mirivia.ui.dialogs;

class GradientBackgroundOffAction implements Runnable {

    final SettingsMenu settingsMenu;

    GradientBackgroundOffAction(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public void run() {
        settingsMenu.gradientBg(false);
    }

}
