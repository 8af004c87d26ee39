/*
 * Passes the gradient center custom color toggle straight to
 * SettingsMenu.gradientCenterCustomColorEnabled(), with no checks of its own.
 */
package pw.mirivia.ui.dialogs;

class GradientCenterCustomColorAction implements Runnable {

    final SettingsMenu settingsMenu;

    GradientCenterCustomColorAction(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public void run() {
        settingsMenu.gradientCenterCustomColorEnabled();
    }

}
