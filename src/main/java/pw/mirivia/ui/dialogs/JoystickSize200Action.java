/*
 * Sets the joystick size to 200 through SettingsMenu.setJoystickSize, the same number
 * JoystickSize200Check compares against.
 */
package pw.mirivia.ui.dialogs;

class JoystickSize200Action implements Runnable {

    final SettingsMenu settingsMenu;

    JoystickSize200Action(SettingsMenu settingsMenu) {
        this.settingsMenu = settingsMenu;
    }

    @Override
    public void run() {
        settingsMenu.setJoystickSize(200);
    }

}
