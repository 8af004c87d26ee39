/*
 * Turns the gradient background on by calling SettingsMenu.gradientBg(true);
 * GradientBackgroundOffAction passes false.
 */
package pw.mirivia.ui.dialogs;

class GradientBackgroundOnAction implements Runnable {

    final SettingsMenu settingsMenu;

    GradientBackgroundOnAction(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public void run() {
        settingsMenu.gradientBg(true);
    }

}
